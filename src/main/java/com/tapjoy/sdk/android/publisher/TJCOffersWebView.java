/*
 * Shows the Tapjoy offer wall in a WebView, under a header with the theme price, the user's point
 * balance and a buy button. Tapjoy listener callbacks only set flag fields and post uiUpdater to
 * uiHandler; updateUi then acts on those flags on the UI thread. Buying spends AppConfig.coins
 * points. A successful spend saves the purchase, reports it in the background, broadcasts a
 * success intent and closes the activity. Earned points trigger a separate background report,
 * built with buildReport and sent with postReport.
 */
package com.tapjoy.sdk.android.publisher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.AppConfig;
import com.evrotia.goscreenlock.theme.touch.getjar.CoinManager;
import com.evrotia.goscreenlock.theme.touch.getjar.Crypto;
import com.evrotia.goscreenlock.theme.touch.getjar.NetworkUtil;
import com.evrotia.goscreenlock.theme.touch.getjar.R;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class TJCOffersWebView extends Activity implements View.OnClickListener, TapPointsListener, VideoAdListener, ConnectionListener, OffersListener
{
	private TextView coinsText;
	private WebView webView = null;
	private String url = null;
	Dialog dialog = null;
	ProgressBar progressBar;
	private String clientPackage = "";
	private String urlParams = "";
	private String userId = "";
	final String logTag = "Offers";
	/**
	 * True when the intent carried a ready-made ad URL instead of offer wall parameters.
	 */
	boolean displayingAd = false;
    /**
     * Stays false until the first onResume ends, so connect() runs only on later resumes.
     */
    private boolean wasResumed = false;
    Button buyButton;
	LinearLayout container;
	
	String errorMessage = "";
	String pointsText  = "";
	String pendingText = "";
	String currencyName;
		int pointTotal;
	/**
	 * These flags are written by the listener callbacks and read and reset by updateUi; every
	 * callback posts uiUpdater after setting them.
	 */
	boolean pendingUpdate = false;
	boolean pendingEarn   = false; 
	boolean rewardGranted = false; 
	boolean spendError    = false; 
	boolean errorShown    = false;

	/**
	 * Created with the activity, so posted work runs on the thread that created it.
	 */
	final Handler uiHandler = new Handler(); 
	final Runnable uiUpdater = new UiUpdateRunnable(this);
	View contentView;
	TextView userCoinText;
	CoinManager coinManager;

	// Builds the "||"-separated report line that is sent to the price server
	static String buildReport(TJCOffersWebView view, int purchaseFlag, int earnFlag, int rewardFlag, int coins, int extraValue, int trailingValue) {
		// Fields go in a fixed order, joined by "||" with -1 fillers; for example, purchaseFlag 1,
		// earnFlag 0, rewardFlag 0 and coins 100 give
		// "productId||cc||package||1||0||0||100||extra||-1||-1||-1||trailing||-1||-1||".
		StringBuffer buffer = new StringBuffer();
		getLanguageCountry(view);
		buffer.append(AppConfig.productId).append("||").append(getCountryCode(view)).append("||")
				.append(view.getPackageName()).append("||").append(purchaseFlag).append("||").append(earnFlag).append("||").append(rewardFlag)
				.append("||").append(coins).append("||").append(extraValue).append("||-1||-1||-1||").append(trailingValue)
				.append("||-1||-1||");
		Log.i("zj", buffer.toString());
		return buffer.toString();
	}

	// Applies the state set by the Tapjoy callbacks on the UI thread
	static void updateUi(TJCOffersWebView view) {
		// Restores contentView as the container's only child when the error view had replaced it.
		if (view.errorShown) {
			view.container.removeAllViews();
			view.container.addView(view.contentView);
			view.errorShown = false;
		}
		// The balance is padded with a space on each side, so 250 shows as " 250 ".
		if (view.userCoinText != null && view.pendingUpdate) {
			view.userCoinText.setText(" " + view.pointsText + " ");
			view.pendingUpdate = false;
		}
		// A completed spend re-enables buying, stores the purchase, reports flags 1,0,0 with the
		// price in the background, broadcasts success and closes the screen. finish() returns
		// normally, so the remaining checks still run.
		if (view.rewardGranted) {
			view.buyButton.setEnabled(true);
			view.coinManager.savePurchase();
			view.submitInBackground(1, 0, 0, AppConfig.coins);
			Intent intent = new Intent("com.evrotia.goscreenlock.action.getJarResponse");
			intent.putExtra("state", "success");
			view.sendBroadcast(intent);
			view.finish();
			view.rewardGranted = false;
		}
		// A failed spend tells the user and re-enables the button that onClick disabled.
		if (view.spendError) {
			showAlert(view, R.string.tapjoy_no_enough_coins);
			view.buyButton.setEnabled(true);
			view.spendError = false;
		}
		// Earned points are reported with flags 0,1,1 and the price.
		if (view.pendingEarn) {
			view.submitInBackground(0, 1, 1, AppConfig.coins);
			view.pendingEarn = false;
		}
	}

	// The price server; onCreate points it at the tapjoy_report_url setting
	static String reportUrl = "http://store.example/store/webcontent/function/GetjarPrice.jsp";

	/**
	 * Posts data as a UTF-8 body to reportUrl on the calling thread, so it must run off the UI
	 * thread. The response body is closed unread, and any failure is only printed, never passed
	 * back to the caller.
	 */
	static void postReport(String data) {
		try {
			StringEntity entity = new StringEntity(data, "UTF-8");
			HttpPost post = new HttpPost(reportUrl);
			post.setEntity(entity);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpEntity responseEntity = client.execute(post).getEntity();
			if (responseEntity != null) {
				responseEntity.getContent().close();
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers this activity for points, video and connection callbacks before super.onCreate,
	 * then builds the URL and the layout.
	 */
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		
		TapjoyManager.getInstance().setTapPointsListener(this);
		TapjoyManager.getInstance().setVideoAdListener(this);
		TapjoyManager.getInstance().setConnectionListener(this);
		coinManager = new CoinManager(this);
		reportUrl = getString(R.string.tapjoy_report_url);
		Bundle extras = getIntent().getExtras();
		
		// With DISPLAY_AD_URL the page is that URL as given. Otherwise the URL is built from
		// URL_PARAMS plus publisher_user_id and, when video is enabled, either all_videos=true (on
		// wifi or with no video offers) or the explicit video offer ids.
		if (extras != null)
		{
			String displayAdURL = extras.getString("DISPLAY_AD_URL");
			if (displayAdURL != null)
			{
				displayingAd = true;
				this.url = extras.getString("DISPLAY_AD_URL");
			}
			else
			{
				displayingAd = false;
				this.urlParams = extras.getString("URL_PARAMS");
				this.userId = extras.getString("USER_ID");
				this.urlParams += "&publisher_user_id=" + this.userId;
				if (TapjoyInfo.isVideoEnabled())
				{
					String networkType = TapjoyInfo.getNetworkType();
					if (networkType.equals("wifi") || !TapjoyInfo.hasVideoOffers())
					{
						this.urlParams += "&all_videos=true";
					}
					else
					{
						this.urlParams += "&video_offer_ids=" + TapjoyInfo.getVideoOfferIds();
					}
					TapjoyLog.info(this.logTag, "getVideoIDs: [" + TapjoyInfo.getVideoOfferIds() + "]");
				}
				
				TapjoyLog.info(this.logTag, "urlParams: [" + this.urlParams + "]");
				
				this.url = "https://ws.tapjoyads.com/get_offers/webpage?" + this.urlParams;
			}
		}
		else
		{
			TapjoyLog.warn(this.logTag, "Tapjoy offers meta data initialization fail.");
		}
		
		if (this.url != null) {
			// Spaces are encoded, so "a b" becomes "a%20b"; all other characters pass through
			// unchanged.
			this.url = this.url.replaceAll(" ", "%20");
		}
		this.clientPackage = TapjoyInfo.getClientPackage();
		TapjoyLog.info(this.logTag, "clientPackage: [" + this.clientPackage + "]");

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		
		webView = new WebView(this);
		webView.setWebViewClient(new OffersWebViewClient(this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		progressBar = new ProgressBar(this, null,android.R.attr.progressBarStyleLarge);
		progressBar.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(layoutParams);	

		View headerView = View.inflate(this, R.layout.tapjoy, null);
		coinsText = (TextView) headerView.findViewById(R.id.coinsnum);
		coinsText.setText(String.valueOf(AppConfig.coins));
		userCoinText = (TextView) headerView.findViewById(R.id.usercoin);
		buyButton = (Button) headerView.findViewById(R.id.buytheme);
		buyButton.setOnClickListener(this);
		
		View errorView = View.inflate(this, R.layout.tapjoy_error, null);
		
		// Offline, only the error view is shown; the WebView is still created and told to load,
		// but it is not attached.
		if(NetworkUtil.isOnline(this)){
			layout.addView(headerView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(webView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(progressBar);
		} else {
			layout.addView(errorView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		}

		setContentView(layout);
		webView.loadUrl(url);
		TapjoyLog.info(this.logTag, "Opening URL = [" + url + "]");
	}


	/**
	 * Re-registers as the connection listener, locks portrait and reloads the page on every
	 * resume. It also reconnects the manager on every resume except the first one after onCreate,
	 * so the initial launch does not call connect() but returning from another app does.
	 */
	@Override
	protected void onResume()
	{
		
		TapjoyManager.getInstance().setConnectionListener(this);
		
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onResume();

		if (this.url != null && this.webView != null)
		{
			this.webView.loadUrl(this.url);
		}
		 
        if (wasResumed == true && TapjoyInfo.getManager() != null)
        {
        	TapjoyLog.info(this.logTag, "call connect");
        	TapjoyInfo.getManager().connect();
        }
        
        wasResumed = true;
	}
	
	
	@Override
	protected void onDestroy()
	{
		 super.onDestroy();
		 // Clears the cache and destroys the WebView to release its resources once the activity is
		 // gone.
		 if (this.webView != null)
		 {
			 this.webView.clearCache(true);
			 this.webView.destroyDrawingCache();
			 this.webView.destroy();
		 }
	}
	
	/**
	 * Every key, Back included, falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a non-cancelable info dialog titled with the app name; only the OK button, which has
	 * no listener, closes it.
	 */
	private static void showAlert(final Context context, int resourceId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_name);
		builder.setMessage(resourceId);
		builder.setPositiveButton("OK", null);
		builder.setCancelable(false);
		builder.show();
		
	}
	
	 /**
	  * Stores the new balance and marks the label for refresh. Because pendingEarn is cleared
	  * here, the earn report is sent only if updateUi saw the flag before this callback arrived.
	  */
	 @Override
	    public final void onPointsReceived(final String currencyName,
	                                       final int pointTotal) {
	        Log.i("EASY_APP", "currencyName: " + currencyName);
	        Log.i("EASY_APP", "pointTotal: " + pointTotal);

	        this.currencyName = currencyName;
	        this.pointTotal   = pointTotal;
	        pendingUpdate     = true;
	        if (pendingEarn) {
	            pointsText = pointTotal + "";
	            pendingEarn = false;
	        } else {
	            pointsText = pointTotal + "";
	        }
	        uiHandler.post(uiUpdater);
	    }

	    /**
	     * updateUi then reshows the last pointsText, since the balance itself is unchanged.
	     */
	    @Override
	    public final void onPointsError(final String error) {
	        Log.i("EASY_APP", "getTapPoints error: " + error);
	        pendingUpdate     = true;
	        errorMessage      = "Unable to retrieve tap points from server.";
	        uiHandler.post(uiUpdater);
	    }

	    /**
	     * Reached after onClick's spendPoints succeeds; rewardGranted makes updateUi complete the
	     * purchase.
	     */
	    @Override
	    public final void onPointsSpent(final String currencyName,
	                                    final int pointTotal) {
	        Log.i("EASY_APP", "currencyName: " + currencyName);
	        Log.i("EASY_APP", "pointTotal: " + pointTotal);
	        rewardGranted     = true;
	        pendingUpdate     = true;
	        pointsText = pointTotal + "";
	        uiHandler.post(uiUpdater);
	    }

	    /**
	     * Makes updateUi alert the user and re-enable the buy button.
	     */
	    @Override
	    public final void onSpendError(final String error) {
	        Log.i("EASY_APP", "spendTapPoints error: " + error);
	        spendError		  = true;                     
	        pendingUpdate     = true;
	        errorMessage      = "Spend Tap Points: " + error;  
	        uiHandler.post(uiUpdater);
	    }

	    /**
	     * Flags an earn so that updateUi reports it to the price server.
	     */
	    @Override
	    public final void onPointsEarned(final int amount) {
	        pendingEarn   = true;
	        pendingUpdate = true;
	        errorMessage = "You've just earned " + amount + " Tap Points!"; 
	        uiHandler.post(uiUpdater);
	    }

	    @Override
	    public final void onVideoReady() {
	        Log.i("EASY_APP", "VIDEO READY");
	        pendingUpdate = true;
	        errorMessage = "VIDEO READY!"; 
	        uiHandler.post(uiUpdater);
	    }

	    /**
	     * Statuses 1 to 3 each pick a message; any other status keeps the previous errorMessage.
	     */
	    @Override
	    public final void onVideoError(final int status) {
	        Log.i("EASY_APP", "VIDEO ERROR: " + status);
	        switch (status) {
	        case 1:
	            errorMessage = "VIDEO ERROR: No SD card or external media storage mounted on device"; 
	            break;
	        case 2:
	            errorMessage = "VIDEO ERROR: Network error on init videos";                           
	            break;
	        case 3:
	            errorMessage = "VIDEO ERROR: Error playing video";                                    
	            break;
	        default:
	            break;
	        }
	        pendingUpdate     = true;
	        uiHandler.post(uiUpdater);
	    }

	    @Override
	    public final void onVideoComplete() {
	        Log.i("EASY_APP", "VIDEO COMPLETE");
	    }

    /**
     * Buying needs a connection. The button stays disabled until onPointsSpent or onSpendError
     * lets updateUi re-enable it, so no second spend can start while one is pending.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
	        case R.id.buytheme:
	            if(NetworkUtil.isOnline(TJCOffersWebView.this)){
		            TapjoyManager.getInstance().spendPoints(AppConfig.coins, TJCOffersWebView.this);
		            buyButton.setEnabled(false);
	            } else {
	            	showAlert(this, R.string.tapjoy_no_net);
	            }
	            break;
	        default:
	            break;
        }
    }

	/**
	 * Prefers the SIM's ISO country code and falls back to the default locale's country in lower
	 * case, so no SIM with a US locale gives "us". Errors from the telephony service are swallowed
	 * and treated as having no SIM.
	 */
	private static String getCountryCode(Context context)
	{
		String countryCode = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null)
			{
				countryCode = telephonyManager.getSimCountryIso();
			}
		}
		catch (Throwable e)
		{
			
		}
		
		if(countryCode == null || countryCode.equals("")) {
			countryCode = Locale.getDefault().getCountry().toLowerCase();
		}
		
		return (countryCode != null ) ? countryCode : "error";
	}
	
	/**
	 * Returns language_country in lower case, such as "en_us", taking the country from the SIM
	 * when it has one and otherwise from the default locale.
	 */
	private static String getLanguageCountry(Context context)
	{
		String lang_country = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null)
			{
				String countryCode = telephonyManager.getSimCountryIso();
				if(countryCode != null && !countryCode.equals("")) {
					lang_country = String.format("%s_%s", Locale.getDefault().getLanguage().toLowerCase(), countryCode.toLowerCase());
				}
			}
		}
		catch (Throwable e)
		{
			
		}

		if(lang_country == null || lang_country.equals("")) {
			lang_country = String.format("%s_%s", Locale.getDefault().getLanguage().toLowerCase(), Locale.getDefault().getCountry().toLowerCase());
		}
		
		Log.d("zj", "language :" + lang_country);
		
		return (lang_country != null ) ? lang_country : "error";
	}
	
	/**
	 * Encrypts the message with Crypto under a fixed key and returns the result after a round trip
	 * through UTF-8 bytes.
	 */
	static String encodeWithKey(String message) {
		byte[] bytes = null;
		
		if(message != null) {
			String encrypted = Crypto.encryptString(message, "YOUR_16_BYTE_KEY");
			try {
				bytes = encrypted.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		String str = null;
		try {
			str = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Runs a ServerRequestTask with these flags on its own new thread, so the work stays off the
	 * UI thread; every call starts a separate thread.
	 */
	final void submitInBackground(int purchaseFlag, int earnFlag, int rewardFlag, int coins) {
		ServerRequestTask task = new ServerRequestTask(this, purchaseFlag, earnFlag, rewardFlag, coins);
		new Thread(task).start();
	}
}
