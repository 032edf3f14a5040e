/*
 * Exercises TJCOffersWebView, the screen where points are spent on the theme. It shows the price
 * AppConfig.coins and the user's points from TapjoyManager, and loads the offers page into a
 * WebView. Buying with enough points saves the purchase, broadcasts success, posts an encrypted
 * report and closes the screen. With too few points it shows an alert instead. A local HttpServer
 * on the port and path of R.string.tapjoy_report_url receives the report, and Robolectric shadows
 * drive the page load, the dialog and the network state.
 */
package com.tapjoy.sdk.android.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.AppConfig;
import com.evrotia.goscreenlock.theme.touch.getjar.Crypto;
import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TJCOffersWebViewTest {

	// Opened as DialogActivity opens it; a page that loads is reported on the onResume reload.
	private static TJCOffersWebView open(boolean pageLoads) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TJCOffersWebView.class)
				.putExtra("URL_PARAMS", "app_id=theme").putExtra("USER_ID", "user7");
		ActivityController<TJCOffersWebView> controller = Robolectric.buildActivity(TJCOffersWebView.class, intent).create();
		if (pageLoads) {
			// The WebView is the screen's second child, and its load callbacks fire between create
			// and the rest of the lifecycle.
			shadowOf((WebView) screen(controller.get()).getChildAt(1)).performSuccessfulPageLoadClientCallbacks();
		}
		// Runs the lifecycle up to visible, then idles the main looper so work posted by the
		// activity has run before the test looks.
		controller.start().postCreate(null).resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static ViewGroup screen(TJCOffersWebView activity) {
		// The activity's own root view, the first child of the content frame. Its child 1 is the
		// WebView, and when offline its child 0 is the error text.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String text(TJCOffersWebView activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void buyingWithEnoughPointsSavesReportsAndCloses() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		URL url = new URL(app.getString(R.string.tapjoy_report_url));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		final BlockingQueue<String> reports = new ArrayBlockingQueue<String>(4);
		// Reads the whole body, answers 200 with no body (-1), then queues the body for the test
		// to poll.
		server.createContext(url.getPath(), exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			reports.add(out.toString("UTF-8"));
		});
		server.start();
		try {
			// Five points more than the price, so the buy succeeds and the balance shown is
			// AppConfig.coins + 5.
			TapjoyManager.getInstance().setPoints(AppConfig.coins + 5);
			TJCOffersWebView activity = open(true);

			assertEquals(String.valueOf(AppConfig.coins), text(activity, R.id.coinsnum));
			assertEquals(String.valueOf(AppConfig.coins + 5), text(activity, R.id.usercoin));
			WebView web = (WebView) screen(activity).getChildAt(1);
			// The page URL ends with the URL_PARAMS extra plus "&publisher_user_id=" and the
			// USER_ID extra.
			assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("app_id=theme&publisher_user_id=user7"));
			assertEquals(View.GONE, activity.progressBar.getVisibility());

			activity.findViewById(R.id.buytheme).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			assertTrue(app.getSharedPreferences("coin", Context.MODE_PRIVATE).getBoolean("purchased", false));
			Intent success = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
			assertEquals("com.evrotia.goscreenlock.action.getJarResponse", success.getAction());
			assertEquals("success", success.getStringExtra("state"));
			assertTrue(activity.isFinishing());
			// The report arrives encrypted, so poll waits up to 10 s for it. Decrypted, it is
			// fields joined by "||": the product id first, then 1, 0, 0, the price and the
			// balance. With a price of 50 that middle part reads "||1||0||0||50||55||", and the
			// report ends with 200, -1 and -1.
			String report = Crypto.decryptString(reports.poll(10, TimeUnit.SECONDS), "YOUR_16_BYTE_KEY");
			assertTrue(report, report.startsWith(AppConfig.productId + "||"));
			assertTrue(report, report.contains("||1||0||0||" + AppConfig.coins + "||" + (AppConfig.coins + 5) + "||"));
			assertTrue(report, report.endsWith("||200||-1||-1||"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void tooFewPointsAlertsAndOfflineShowsTheErrorView() {
		// Zero points, against any price above zero, takes the alert path.
		TapjoyManager.getInstance().setPoints(0);
		TJCOffersWebView activity = open(false);
		activity.findViewById(R.id.buytheme).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The alert shows the not-enough-coins text. The buy button stays enabled, the screen
		// stays open, and no broadcast is sent.
		assertEquals(activity.getString(R.string.tapjoy_no_enough_coins), shadowOf(alert).getMessage().toString());
		assertTrue(activity.findViewById(R.id.buytheme).isEnabled());
		assertFalse(activity.isFinishing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		// Without the intent extras the screen is still built and shows the price.
		TJCOffersWebView bare = Robolectric.buildActivity(TJCOffersWebView.class).setup().get(); // no extras
		assertEquals(String.valueOf(AppConfig.coins), text(bare, R.id.coinsnum));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen shows the no-network text in place of the content, so
		// there is no buy button.
		shadowOf(cm).setActiveNetworkInfo(null);
		TJCOffersWebView offline = open(false);
		assertNull(offline.findViewById(R.id.buytheme));
		assertEquals(offline.getString(R.string.tapjoy_no_net), ((TextView) screen(offline).getChildAt(0)).getText().toString());
	}
}
