/*
 * Receives the result of submitting a phone-call record from CallLogObserver and only logs it: a
 * success message, or for server and user errors the failure message with the exception appended.
 */
package com.ralrotix.kongchepei.common;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class PhoneCallLogCallback implements JFCallback
{
	final CallLogObserver outer;
	
	PhoneCallLogCallback(CallLogObserver outer) {
		this.outer = outer;
	}

    public void onServerError(JFIOException exception)
    {
        // The exception text follows the fixed message directly, with no separator.
        AppLogger.debug((new StringBuilder("phone record add failed!")).append(exception).toString());
    }

    public void onSuccess()
    {
        AppLogger.debug("phone record add success!");
    }

    public void onUserError(JFUserException exception)
    {
        AppLogger.debug((new StringBuilder("phone record add failed!")).append(exception).toString());
    }
    
};
