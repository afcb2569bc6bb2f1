/*
 * Gives a JFCallback for background work whose result nobody waits on. Each outcome is logged
 * through AppLogger and tagged with the event label, server and user errors as errors with their
 * exception, and success at debug level.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

public class JFDefaultNoWaitCallback implements JFCallback {

	/**
	 * This is only a label put into every log line so that concurrent background tasks can be told
	 * apart. It is never parsed.
	 */
	private String event;

	public JFDefaultNoWaitCallback(String _event) {
		event = _event;
	}

	@Override
	public void onServerError(JFIOException e) {
		// The exception is logged and nothing else, so the failure does not reach the code that
		// started the task.
		AppLogger.error(" background task " + event + " failed with servererror", e);
	}

	@Override
	public void onSuccess() {
		AppLogger.debug(" background task " + event + " finished successfully");
	}

	@Override
	public void onUserError(JFUserException e) {
		AppLogger.error(" background task " + event + " failed with usererror", e);
	}
}
