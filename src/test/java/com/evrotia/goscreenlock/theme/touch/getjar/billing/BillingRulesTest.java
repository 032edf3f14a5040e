/*
 * Tests how IabResult forms its success flag and message from a response code, and how SkuDetails
 * reads its fields from a JSON string.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {

	@Test
	public void iabResultCodesAndMessages() {
		IabResult ok = new IabResult(0, null);
		assertTrue(ok.isSuccess());
		assertFalse(ok.isFailure());
		// A null message with code 0 is replaced by the code's standard text, giving "0:OK".
		assertEquals("IabResult: 0:OK", ok.toString());

		// A whitespace-only message counts as absent, so code 1 gets its standard text "User
		// Canceled".
		IabResult cancelled = new IabResult(1, "  ");
		assertTrue(cancelled.isFailure());
		assertEquals("IabResult: 1:User Canceled", cancelled.toString());

		// A real message is kept, and the code's standard text follows in parentheses.
		assertEquals("IabResult: Error (response: 6:Error)", new IabResult(6, "Error").toString());
		// An empty message with code -1 gives the "Unknown" text, and -1 counts as a failure.
		assertEquals("IabResult: -1:Unknown", new IabResult(-1, "").toString());
		assertTrue(new IabResult(-1, "").isFailure());
	}

	@Test
	public void skuDetailsFromJson() throws JSONException {
		String json = "{\"productId\":\"theme\",\"type\":\"inapp\",\"price\":\"$0.99\",\"title\":\"Theme\"}";
		SkuDetails details = new SkuDetails(json);
		assertEquals("theme", details.productId);
		assertEquals("inapp", details.type);
		assertEquals("$0.99", details.price);
		assertEquals("Theme", details.title);
		// A missing description key gives an empty string rather than null, and toString echoes
		// the raw JSON it was built from.
		assertEquals("", details.description);
		assertEquals("SkuDetails:" + json, details.toString());

		try {
			// Truncated JSON makes the constructor throw JSONException, which the empty catch
			// expects.
			new SkuDetails("{\"productId\":");
			fail("malformed JSON must throw");
		} catch (JSONException expected) {
		}
	}
}
