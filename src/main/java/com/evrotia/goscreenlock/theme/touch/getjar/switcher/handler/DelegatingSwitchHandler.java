package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.Context;

/**
 * A switch handler which does not perform its own actions but delegates them
 * to a switch obtained from the SwitchRegistry.
 */
public final class DelegatingSwitchHandler implements Switch {

    private Switch delegate;

    public DelegatingSwitchHandler(Context context, boolean isGlobal) {
        super();
        // Fetches switch type 12 from the registry. If it is null, every operation here does
        // nothing.
        delegate = SwitchRegistry.getInstance().getSwitch(context, 12, isGlobal);
    }

    @Override
    public final void toggle() {
        if (delegate != null) {
            delegate.toggle();
        }
    }

    @Override
    public final void sendStatus() {
        if (delegate != null) {
            delegate.sendStatus();
        }
    }

    @Override
    public final void release() {
        if (delegate != null) {
            delegate.release();
        }
    }

    @Override
    public final int getSwitchId() {
        // Reports its own type 20, not the delegate's type.
        return 20;
    }
}
