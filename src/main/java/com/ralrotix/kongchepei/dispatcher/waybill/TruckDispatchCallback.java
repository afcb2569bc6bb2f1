/*
 * Receives the result of one truck photo upload started by GroupSaveRequest and counts down that
 * request's pendingCount.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.content.Context;
import android.os.Handler;

import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoUploadListener;

class TruckDispatchCallback implements PhotoUploadListener {

	final GroupSaveRequest owner;
	
	private Context context;
	private Handler handler;
	
	private GroupPhoto truck;
	
	TruckDispatchCallback(GroupSaveRequest owner, Context context, Handler handler, GroupPhoto truck) {
		this.owner = owner;
		this.context = context;
		this.handler = handler;
		this.truck = truck;
	}
	
	@Override
	public void onUploadResult(boolean succ, String addr) {
		// A failed upload deletes the local file but still counts. With three photos, the third
		// result to arrive posts the success toast whatever the others returned.
		if (!succ) {
			truck.deleteFile();
		}

		owner.pendingCount--;
		if (owner.pendingCount == 0) {
			handler.post(new TruckDispatchSucceededToast(this));
		}
		
		// Resource clean
		truck = null;
		context = null;
		handler = null;
		
	}

}
