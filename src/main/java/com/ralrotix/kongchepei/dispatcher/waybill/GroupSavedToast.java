/*
 * Runnable that GroupSaveRequest posts to its handler when the group and dispatcher are saved and
 * there are no truck photos. Running it shows a long operation-succeeded toast.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.widget.Toast;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;

class GroupSavedToast implements Runnable {
	
	final GroupSaveRequest owner;
	
	GroupSavedToast(GroupSaveRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(ActivityRegistry.getAppContext(), 
				R.string.operation_succeed, Toast.LENGTH_LONG).show();
		
	}

}
