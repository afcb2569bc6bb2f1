package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into the invited driver's phone number, with the phone keypad.
 */
class InviteNumberKeyListener extends NumberKeyListener {
	/**
	 * One shared array is returned by every getAcceptedChars call.
	 */
	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	final DispatcherInviteDriverActivity activity;

	InviteNumberKeyListener(DispatcherInviteDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return DIGITS;
	}

	@Override
	public int getInputType() {
		// The phone keypad offers symbols too, but keys outside DIGITS are still filtered out.
		return InputType.TYPE_CLASS_PHONE;
	}
}
