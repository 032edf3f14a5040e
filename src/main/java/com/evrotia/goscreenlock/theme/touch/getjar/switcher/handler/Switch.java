package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

/**
 * 开关接口. SwitchRegistry builds the switches, SwitcherService and SwitcherReceiver drive them.
 */
public interface Switch {

	/** Changes the switch to its next state. */
	void toggle();

	/** Broadcasts the current state under the switch's action in SwitchNames, extra "STATUS". */
	void sendStatus();

	/** Unregisters whatever the switch listens to. */
	void release();

	/** The id SwitchRegistry keeps the switch under. */
	int getSwitchId();
}
