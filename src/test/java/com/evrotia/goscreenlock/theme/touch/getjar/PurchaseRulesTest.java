/*
 * Tests the discount marker files in GO_THEME_DISCOUNT on external storage, the installed-package
 * check, and encryption followed by decryption of strings with a fixed key.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

	@Test
	public void discountMarkerFiles() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "GO_THEME_DISCOUNT");
		dir.mkdirs();
		new File(dir, "com_example_theme").createNewFile();
		// A marker file named only after the package does not count as a discount.
		assertFalse(DiscountUtils.hasDiscount("Com.Example.Theme"));
		assertNull(DiscountUtils.getDiscountKey("Com.Example.Theme"));

		// Adding a file with the "_half" suffix makes "Com.Example.Theme" match it, so the lookup
		// lowercases the name and turns dots into underscores; the key returned is that file name.
		new File(dir, "com_example_theme_half").createNewFile();
		assertTrue(DiscountUtils.hasDiscount("Com.Example.Theme"));
		assertEquals("com_example_theme_half", DiscountUtils.getDiscountKey("Com.Example.Theme"));

		Context context = RuntimeEnvironment.getApplication();
		assertTrue(DiscountUtils.isAppInstalled(context, context.getPackageName()));
		assertFalse(DiscountUtils.isAppInstalled(context, "com.example.absent"));
		// Empty and null package names return false rather than throw.
		assertFalse(DiscountUtils.isAppInstalled(context, ""));
		assertFalse(DiscountUtils.isAppInstalled(context, null));
	}

	@Test
	public void cryptoRoundTrip() {
		// The inputs are empty text, text made of "||"-separated fields, and accented and CJK
		// characters, so decryption must restore multi-byte text exactly.
		for (String text : new String[] {"", "id||us||1||-1", "Thème 主题"}) {
			String sealed = Crypto.encryptString(text, "YOUR_16_BYTE_KEY");
			if (text.length() > 0) {
				assertNotEquals(text, sealed);
			}
			assertEquals(text, Crypto.decryptString(sealed, "YOUR_16_BYTE_KEY"));
		}
	}
}
