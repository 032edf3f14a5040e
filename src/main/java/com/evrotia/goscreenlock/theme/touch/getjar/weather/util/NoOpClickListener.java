/*
 * Listener for the negative button of the located-city dialog that ChinaLocateHandler builds; its
 * click does nothing, and the stored handler is never read.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
   final ChinaLocateHandler parent;

   NoOpClickListener(ChinaLocateHandler parent) {
      this.parent = parent;
   }

   public final void onClick(DialogInterface dialog, int which) {
   }
}
