/*
 * Runnable that GroupSaveRequest posts to its handler when the server reports a user error.
 * Running it shows a long user-error toast on the application context.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.widget.Toast;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;

class GroupUserErrorToast implements Runnable {
	
	final GroupSaveRequest owner;

	GroupUserErrorToast(GroupSaveRequest owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Toast.makeText(ActivityRegistry.getAppContext(), 
				R.string.operation_user_error, Toast.LENGTH_LONG).show();
		
	}

}
