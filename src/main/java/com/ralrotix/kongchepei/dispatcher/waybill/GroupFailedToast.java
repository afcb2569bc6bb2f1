/*
 * Runnable that GroupSaveRequest posts to its handler when a save fails. Running it shows a long
 * operation-failed toast on the application context.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.widget.Toast;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;

class GroupFailedToast implements Runnable {
	
	final GroupSaveRequest owner;
	
	GroupFailedToast(GroupSaveRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(ActivityRegistry.getAppContext(), 
				R.string.operation_failed, Toast.LENGTH_LONG).show();
		
	}

}
