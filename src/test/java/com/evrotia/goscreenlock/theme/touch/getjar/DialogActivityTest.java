/*
 * Robolectric tests that start DialogActivity the way the lock-screen app does and press its four
 * numbered action buttons. After each press they check what the button leaves behind: prices and
 * reward tier, billing log lines, started activities, the activity result, and the purchase
 * broadcast. The helpers start the activity with or without the GetJar extra, click a button by
 * its 1-based number and flush the main looper, then scan sent broadcasts and the "TEST" log tag.
 * The paid-purchase test changes the static purchaseResponse on InAppBillingService and restores
 * the cancelled value in a finally block, because that field outlives the test.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.vending.billing.InAppBillingService;
import com.tapjoy.sdk.android.publisher.TJCOffersWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
	/**
	 * Action of the broadcast that tells the host a purchase was paid; hostTold looks for it among
	 * every broadcast sent so far.
	 */
	private static final String GETJAR_RESPONSE = "com.evrotia.goscreenlock.action.getJarResponse";

	private final Application app = RuntimeEnvironment.getApplication();

	// As the lock-screen app starts it for a result
	private DialogActivity start(boolean supportsGetJar) {
		Intent intent = new Intent(app, DialogActivity.class);
		if (supportsGetJar) {
			// start(false) leaves the extra out entirely rather than putting false.
			intent.putExtra("golocker_support_getjar", true);
		}
		// setup() runs the activity through create, start, resume and visible, so the exit dialog
		// is already showing when this returns.
		return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
	}

	private static void click(DialogActivity activity, int action) {
		// Actions count from 1, so action 1 presses buttons[0]; 0 or a number above the array
		// length throws ArrayIndexOutOfBoundsException.
		activity.buttons[action - 1].performClick();
		// Idling runs the work the click posted to the main looper before the caller asserts
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean hostTold() {
		// Nothing here clears the list, so a single matching broadcast sent at any earlier point
		// in the test keeps this true.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (GETJAR_RESPONSE.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TEST")) {
			// Only whole-message matches count, so a log line with extra text around the words is
			// missed.
			if (item.msg.equals(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void fourActionsStayUnpaidAndTheResultGoesToTheLockScreen() {
		DialogActivity activity = start(true);
		assertTrue(activity.exitDialog.isShowing());
		for (int i = 0; i < 4; i++) {
			assertTrue(activity.buttons[i].isShown());
		}

		// GetJar: user, licence (not licensed), recommended price, rewards page
		click(activity, 1);
		// The GetJar product is priced from the PRICES entry at priceTier, and the rewards page is
		// set to that same tier.
		assertEquals(DialogActivity.PRICES[activity.priceTier], activity.product.getAmount());
		assertEquals(activity.priceTier, activity.rewards.rewardTier);
		assertTrue(activity.rewards.isReady());
		assertFalse(activity.dialog.isShowing());

		// Google Play: setup, inventory (not premium), purchase cancelled
		click(activity, 2);
		assertTrue(logged("User is NOT PREMIUM"));
		assertTrue(logged("CANCELED"));
		// With the default cancelled purchase response, the Play button is enabled again
		// afterwards.
		assertTrue(activity.buttons[1].isEnabled());

		// Tapjoy offer wall
		click(activity, 3);
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(TJCOffersWebView.class.getName(), wall.getComponent().getClassName());
		assertTrue(wall.hasExtra("URL_PARAMS"));
		assertTrue(wall.hasExtra("USER_ID"));

		// After the first three actions the activity is still open and has not sent the response
		// broadcast.
		assertFalse(activity.isFinishing());
		assertFalse(hostTold());

		// The lock-screen app sells through GetJar: it gets the price
		click(activity, 4);
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		// Button 4 returns the sale details to the host as the activity result instead of
		// broadcasting them, which is why hostTold stays false below.
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals(AppConfig.productId, result.getStringExtra("id"));
		assertEquals(app.getString(R.string.app_name), result.getStringExtra("name"));
		assertEquals("theme", result.getStringExtra("type"));
		assertEquals(DialogActivity.PRICES[activity.priceTier], result.getIntExtra("price", -1));
		assertFalse(result.getBooleanExtra("is_other_discount", true));
		assertFalse(hostTold());
	}

	@Test
	public void retryRunsGetJarAgainAndBackLeaves() {
		DialogActivity activity = start(false);
		// Dialog id 1 is the loading dialog, exposed through the dialog field as a ProgressDialog.
		activity.showDialog(1);
		ProgressDialog loading = (ProgressDialog) activity.dialog;
		assertTrue(loading.isShowing());
		// Its positive button retries the GetJar setup, which dismisses the dialog and leaves a
		// product and a ready rewards page.
		loading.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading.isShowing());
		assertNotNull(activity.product);
		assertTrue(activity.rewards.isReady());

		// Back on the exit dialog closes it and finishes the activity without starting anything.
		activity.exitDialog.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.exitDialog.isShowing());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aPaidPurchaseTellsTheLockScreen() {
		// With the purchase response set to OK, one press of the Play button sends the response
		// broadcast and finishes the activity.
		InAppBillingService.purchaseResponse = InAppBillingService.RESULT_OK;
		try {
			DialogActivity activity = start(false);
			click(activity, 2);
			assertTrue(hostTold());
			assertTrue(activity.isFinishing());
		} finally {
			InAppBillingService.purchaseResponse = InAppBillingService.RESULT_USER_CANCELED;
		}
	}
}
