/*
 * Shows a long operation-failed toast, using the context held by the given ContextHolder, on
 * whichever thread runs it.
 */
package com.ralrotix.kongchepei.common;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class OperationFailedToast implements Runnable {
	final ContextHolder owner;

	OperationFailedToast(ContextHolder owner) {
		this.owner = owner;
	}

	public void run() {
		Toast.makeText(owner.context, StringResources.operation_failed, Toast.LENGTH_LONG).show();
	}
}
