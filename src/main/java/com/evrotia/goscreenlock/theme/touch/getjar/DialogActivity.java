/*
 * Runs the theme's purchase screen. onCreate fills a dialog from purchase_dialog with the GetJar,
 * Google Play, Tapjoy and lock-screen buttons, each given its own ActionClickListener. The GetJar
 * flow runs as a chain of steps: startGetJar posts the init runnable, onPageReady ensures a user,
 * onUserAuthenticated checks the licence, and launchRewards asks for the recommended price. Each
 * of these steps resets startTime. Google Play goes through a new BillingHelper, and Tapjoy opens
 * its offer wall. The steps share the handler, the stopped and retry flags, and the loading dialog
 * with id 1.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.touch.getjar.billing.BillingHelper;
import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.Licensing;
import com.getjar.sdk.Localization;
import com.getjar.sdk.Product;
import com.getjar.sdk.UserAuth;
import com.tapjoy.sdk.android.publisher.TJCOffersWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The purchase dialog that the lock-screen app starts for a result: GetJar, Google Play,
 * Tapjoy, or (extra golocker_support_getjar) the price handed back to the lock-screen app.
 */
public class DialogActivity extends Activity {
	// GetJar Gold of each price tier
	static final int[] PRICES = {100, 200, 300};

	/**
	 * What 0 means: startGetJar sends it, and hideLoading removes any copy still queued.
	 */
	final Handler handler = new ActivityMessageHandler(this);
	final RewardManager rewardManager = new RewardManager(this);
	final RewardState rewards = new RewardState();
	/**
	 * Filled in the order of the ids in onCreate. RewardManager.setBusy walks all four slots, so
	 * every slot must be set before it runs.
	 */
	final Button[] buttons = new Button[4];
	ExitDialog exitDialog;
	Dialog dialog;
	// Ad shown on exit; set by no flow of the theme
	Dialog adDialog;
	boolean adFlowActive;
	boolean adDetailMode;
	boolean adReady;

	Context toastContext;
	long startTime;
	long endTime;
	boolean stopped;
	boolean retry;

	Bundle contextConfig = new Bundle();
	GetJarContext getJarContext;
	GetJarPage getJarPage;
	Product product;
	/**
	 * Index into PRICES, so the default of 1 means 200 Gold.
	 */
	int priceTier = 1;
	String itemType = "theme";
	boolean otherDiscount;

	BillingHelper billing;
	String premiumSku;
	String payload;
	List<String> skus = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastContext = getApplicationContext();
		// The package name is used as the one Play SKU and is the only entry added to skus.
		premiumSku = getPackageName();
		payload = AppConfig.productId;
		skus.add(premiumSku);

		exitDialog = new ExitDialog(this, this);
		exitDialog.setContentView(R.layout.purchase_dialog);
		exitDialog.setCanceledOnTouchOutside(false);
		int[] ids = {R.id.purchase_getjar, R.id.purchase_google_play, R.id.purchase_tapjoy, R.id.purchase_lock_screen};
		for (int i = 0; i < ids.length; i++) {
			buttons[i] = (Button) exitDialog.findViewById(ids[i]);
			// Listeners get i + 1, so the numbers run 1 to 4 for GetJar, Google Play, Tapjoy and
			// lock screen, in the order of ids.
			buttons[i].setOnClickListener(new ActionClickListener(this, i + 1));
		}
		exitDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Raises stopped before anything is torn down. removeCallbacksAndMessages(null) then drops
		// every pending runnable and message on the handler.
		stopped = true;
		handler.removeCallbacksAndMessages(null);
		exitDialog.dismiss();
		super.onDestroy();
	}

	// Dialog 1: loading, with a button (and back) to retry
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 is built here; any other id goes to the framework default.
		if (id != 1) {
			return super.onCreateDialog(id);
		}
		ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.purchase_loading));
		progress.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.purchase_retry), new RetryDialogOkListener(this));
		progress.setOnCancelListener(new RetryDialogCancelListener(this));
		// Kept in the dialog field, replacing any earlier dialog.
		dialog = progress;
		return progress;
	}

	void hideLoading() {
		// Drops any queued message 0, then posts the dismiss to the UI thread. hideLoading may
		// therefore be called from any thread.
		handler.removeMessages(0);
		runOnUiThread(new DismissDialogRunnable(this));
	}

	void setRetry(boolean retry) {
		this.retry = retry;
		// Only true posts ActivityTaskRunnable; false just clears the flag.
		if (retry) {
			handler.post(new ActivityTaskRunnable(this));
		}
	}

	// Drops the answers of the running GetJar flow and starts it again
	void refresh() {
		// Does nothing unless setRetry(true) came first. stopped is raised here before
		// RefreshRunnable is posted, and startGetJar lowers it again.
		if (retry) {
			stopped = true;
			handler.post(new RefreshRunnable(this));
		}
	}

	static void onRetryDone(DialogActivity activity) {
		activity.startGetJar();
	}

	static void showMessage(DialogActivity activity, String text) {
		Toast.makeText(activity.toastContext, text, Toast.LENGTH_LONG).show();
	}

	// GetJar: context and page, user, licence, recommended price, rewards page
	void startGetJar() {
		// The order matters. stopped is cleared, loading is marked, and message 0 is queued before
		// the init runnable is posted. On the same handler the message is therefore handled first.
		stopped = false;
		startTime = System.currentTimeMillis();
		rewards.setLoading(true);
		handler.sendEmptyMessage(0);
		handler.post(new GetJarInitRunnable(this));
	}

	static void onActionOne(DialogActivity activity) {
		activity.startGetJar();
	}

	static void onPageReady(DialogActivity activity) {
		activity.startTime = System.currentTimeMillis();
		// Asks GetJar for a user asynchronously, passing the theme name. The answer goes to
		// UserAuthListener.
		new UserAuth(activity.getJarContext).ensureUserAsync(activity.getString(R.string.theme_name), new UserAuthListener(activity));
	}

	static void onUserAuthenticated(DialogActivity activity) {
		activity.startTime = System.currentTimeMillis();
		new Licensing(activity.getJarContext).isUnmanagedProductLicensedAsync(activity.getProductId(), new UnmanagedLicenseListener(activity));
	}

	void launchRewards(Product product, String type) {
		TestLog.log("TEST", "rewards for " + type + " " + product);
		startTime = System.currentTimeMillis();
		this.product = product;
		rewards.setLoading(true);
		// The product is sent as a one-element list, and RecommendedPriceHandler also receives the
		// product.
		new Localization(getJarContext).getRecommendedPricesAsync(Collections.singletonList(product), new RecommendedPriceHandler(this, product));
	}

	Product findProduct(int tier) {
		// tier must be 0 to 2, or PRICES[tier] throws ArrayIndexOutOfBoundsException. For example,
		// tier 1 gives a product priced 200.
		return new Product(getProductId(), getString(R.string.app_name), getString(R.string.theme_name), PRICES[tier]);
	}

	// The lowest tier that covers the price
	static int toPriceTier(int price) {
		// Example: 150 gives tier 1 (200) and 100 gives tier 0. 500 is above every tier and falls
		// through to the top tier, 2. Zero or a negative price gives 0.
		for (int i = 0; i < PRICES.length; i++) {
			if (price <= PRICES[i]) {
				return i;
			}
		}
		return PRICES.length - 1;
	}

	String getProductId() {
		return AppConfig.productId;
	}

	// Google Play: setup, inventory, purchase
	static void onActionTwo(DialogActivity activity) {
		// A new BillingHelper is made each time this action runs, and both of its listeners call
		// back into this activity.
		activity.billing = new BillingHelper(activity, new InventoryResultListener(activity), new PurchaseResultListener(activity));
		activity.billing.setup(new BillingSetupListener(activity));
	}

	static void onPremiumPurchased(DialogActivity activity) {
		// The success broadcast goes out before the activity finishes.
		activity.rewardManager.finishRewards();
		activity.finish();
	}

	// Tapjoy offer wall
	static void onActionThree(DialogActivity activity) {
		Intent intent = new Intent(activity, TJCOffersWebView.class);
		intent.putExtra("URL_PARAMS", "app_id=" + activity.getPackageName());
		// The device's ANDROID_ID is sent as the offer wall's user id.
		intent.putExtra("USER_ID", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
		activity.startActivity(intent);
	}

	// The lock-screen app cannot sell through GetJar: the theme does it
	static void onActionFour(DialogActivity activity) {
		activity.startGetJar();
	}

	// For the lock-screen app that sells through GetJar
	void prepareResult() {
		otherDiscount = DiscountUtils.hasDiscount(getPackageName());
	}
}
