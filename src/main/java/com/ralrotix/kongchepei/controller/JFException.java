/*
 * Checked exception carrying a numeric code and message, with static helpers that turn a
 * BackendException into either JFUserException or JFIOException and route it to the matching
 * JFCallback method. Codes in a fixed list become user errors. Any other code, and a null backend
 * error, becomes an IO error.
 */
package com.ralrotix.kongchepei.controller;

import com.ixsavo.BackendException;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;

public class JFException extends Exception {
	
	/**
	 * Set only by the (int, String) constructor; it stays 0 when wrapping another exception.
	 */
	private int code;
	
	public static int UNKNOWN = -1;
	
	private String msg;
	
	public JFException (int errno, String errMsg) {
		// For example, code 5 with message x gives "Error 5:x".
		super ("Error " + errno + ":" + errMsg);
		this.code = errno;
		this.msg = errMsg;
	}
	
	public JFException (Exception ex) {
		super(ex);
	}
	
	/**
	 * getException returns only a JFUserException or a JFIOException, so the cast in the else
	 * branch holds. A null callback is skipped.
	 */
	public static void callbackBasedOnException (JFCallback callback, BackendException error) {
		JFException e = getException(error);
		
		if (e instanceof JFUserException) {
			if (AppConfig.showDebugInfo) AppLogger.error("User error: caught ParseException: ", error);
			if (callback != null) callback.onUserError((JFUserException)e);
		}
		else {
			if (AppConfig.showDebugInfo) AppLogger.error("System error: caught ParseException: ", error);
            if (callback != null) callback.onServerError((JFIOException)e);
		}
	}
	
	/**
	 * Unlike the overload above, this one calls the callback without a null check. Exceptions of
	 * neither subtype are wrapped in a new JFIOException.
	 */
	public static void callbackBasedOnException (JFCallback callback, JFException e) {
		
		if (e instanceof JFUserException) {
            callback.onUserError((JFUserException)e);
		}
		else if (e instanceof JFIOException) {
            callback.onServerError((JFIOException)e);
		}
		else {
			callback.onServerError(new JFIOException(e));
		}
	}
	
	
	public static JFException getException (BackendException error) {
		
		JFException e = null;
		if (error == null) {
			e = new JFIOException(0, "Unknown system exception.");
			
		}
		else {
			int code = error.a();
			// Every listed case falls through to a single JFUserException, and the backend's code
			// and message are kept on both branches.
			switch (code) {
			/*
			 * codes treated as user errors
			 */
			case 111:
			case 122:
			case 125:
				
			case 137:
			case 200:
			case 202:
			case 203:
			case 204:
			case 205:
					
			case 208:
				e = new JFUserException(code, error.getMessage());
				
				break;
			default:
				e = new JFIOException(code, error.getMessage());
				
				break;
			}
		}
		
		return e;
		
	}
	
	public int getCode() {
		return this.code;
	}
	
}
