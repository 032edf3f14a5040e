/*
 * A switch that ignores every call, so callers can hold it in place of a real switch without null
 * checks.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

/**
 * Stands for an id the registry does not know, or a missing context: it does nothing.
 */
final class NoOpSwitch implements Switch {

	@Override
	public final void toggle() {
	}

	@Override
	public final void sendStatus() {
	}

	@Override
	public final void release() {
	}

	@Override
	public final int getSwitchId() {
		// Id 0, which none of the real switches here (1, 5, 17) uses.
		return 0;
	}
}
