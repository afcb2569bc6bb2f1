/*
 * Runnable posted on the handler once the last truck photo upload has reported. Running it shows a
 * long operation-succeeded toast on the application context.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.widget.Toast;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;

class TruckDispatchSucceededToast implements Runnable {
	
	final TruckDispatchCallback owner;

	TruckDispatchSucceededToast(TruckDispatchCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Toast.makeText(ActivityRegistry.getAppContext(), 				
				R.string.operation_succeed, Toast.LENGTH_LONG).show();
		
	}

}
