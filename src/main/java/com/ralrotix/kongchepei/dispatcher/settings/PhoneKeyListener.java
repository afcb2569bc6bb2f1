package com.ralrotix.kongchepei.dispatcher.settings;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into the manager's phone number, with the phone keypad.
 */
class PhoneKeyListener extends NumberKeyListener {
	/**
	 * One shared array is returned by every getAcceptedChars call.
	 */
	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	final DispatcherManagerAuthor activity;

	PhoneKeyListener(DispatcherManagerAuthor activity) {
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
