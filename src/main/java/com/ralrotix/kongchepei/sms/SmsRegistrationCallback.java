/*
 * Callback set for an SMS request; SmsSender calls only onRegSmsOk and onRegSmsError.
 */
package com.ralrotix.kongchepei.sms;

public interface SmsRegistrationCallback {
	public void OnRegSmsReceived();
	public void onRegSmsStart();
	public void onRegSmsOk();
	public void onRegSmsError();
}
