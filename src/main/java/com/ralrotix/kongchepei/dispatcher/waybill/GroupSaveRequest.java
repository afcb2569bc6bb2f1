/*
 * Saves a dispatcher's logistic group, then the dispatcher, then uploads truck photos, as a chain
 * of asynchronous calls that all report back to this object. The step field tells onSuccess which
 * save has just finished. Step 1 leads to the dispatcher save; step 2 leads to the photo uploads
 * or, when there are no photos, a success toast. Each photo upload gets a TruckDispatchCallback
 * that counts pendingCount down. On any server or user error, the local photo files are deleted
 * and a toast is posted on the handler given to execute2.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.content.Context;
import android.os.Handler;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.CreateGroupCallback;
import com.ralrotix.kongchepei.common.Task;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoUploadTask;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;

import java.util.List;

public class GroupSaveRequest implements Task, CreateGroupCallback {
	
	private JFUserDispatcher dispatcher = null;
	private JFLogisticGroup group = null;
	private List members = null;
	private boolean newGroup = false;
	/**
	 * Elements are cast to GroupPhoto, and null entries are skipped in every loop over this list.
	 */
	private List trucks = null;			// list of GroupPhoto
	
	private Context context;
	private Handler handler;
	
	/**
	 * Number of uploads started but not yet reported. TruckDispatchCallback decrements it and
	 * posts the success toast when it reaches zero.
	 */
	int pendingCount = 0;
	
	private int step = 1;		// 1. Save group (createGroup/save), 2. save dispatcher, then upload truck photos
	
	public GroupSaveRequest(JFUserDispatcher dispatcher, JFLogisticGroup group, List members, boolean newGroup, List trucks) {
		this.dispatcher = dispatcher;
		this.group = group;
		this.members = members;
		this.newGroup = newGroup;
		this.trucks = trucks;
	}

	@Override
	public void execute2(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.saveGroup(context, handler);
	}
	
	@Override
	public void onGroupLoaded(JFLogisticGroup arg0) {

	}
	
	void saveGroup(Context context, Handler handler) {
		// An unauthenticated dispatcher saves nothing. The local photo files are deleted, and no
		// callback or toast follows.
		if (!this.dispatcher.isAuthenticated()) {
			// clear the pictures
			if (trucks != null) {
				for (int i = 0; i < trucks.size(); i++) {
					GroupPhoto mphoto = (GroupPhoto)trucks.get(i);
					// try to delete the photo
					if (mphoto != null) mphoto.deleteFile();
				}
			}
						
			return;
		}

		if (this.newGroup) {
			dispatcher.createLogisticGroup(group, this.members, this);
			AppLogger.debug("Async creating group:" + dispatcher + group + members);

		}  else {
			((JFLogisticGroupProxy)group).saveInBackground(this);
			AppLogger.debug("Async saving group:" + group);
		}
		
		this.step = 1;		// update the step
	}

	
	@Override
	public void onServerError(JFIOException arg0) {
		// delete all the photos if upload failed:
		if (trucks != null) {
			for (int i = 0; i < trucks.size(); i++) {
				GroupPhoto mphoto = (GroupPhoto)trucks.get(i);
				// try to delete the photo
				if (mphoto != null) mphoto.deleteFile();
			}
		}
		
		handler.post(new GroupFailedToast(this));
	}

	@Override
	public void onSuccess() {
		if (this.step == 1) {
			dispatcher.saveInBackground(this);
			AppLogger.debug("Async saving dispatcher:" + dispatcher);
			this.step = 2;
		} else if (this.step == 2) {
			// With no photos, the chain ends here with the success toast. Otherwise the toast
			// comes from the callback of the last upload to report.
			if (trucks == null || trucks.size() == 0) {
				handler.post(new GroupSavedToast(this));
			} else {
				this.dispatchTrucks(ActivityRegistry.getAppContext(), handler);
			}
		}

	}

	@Override
	public void onUserError(JFUserException arg0) {
		// delete all the photos if upload failed:
		if (trucks != null) {
			for (int i = 0; i < trucks.size(); i++) {
				GroupPhoto mphoto = (GroupPhoto)trucks.get(i);
				// try to delete the photo
				if (mphoto != null) mphoto.deleteFile();
			}
		}
		
		handler.post(new GroupUserErrorToast(this));
	}
	
	private void dispatchTrucks(Context context, Handler handler) {
		// now start to upload photos:
		for (int i = 0; i < trucks.size(); i++) {
			GroupPhoto mphoto = (GroupPhoto)trucks.get(i);
			if (mphoto == null) continue;

			pendingCount++;

			// A photo with no prefix is new and is named under the group's object id. That id is
			// read here, after both the group save and the dispatcher save have succeeded.
			if (mphoto.getPrefix() == null) {
				// this is an add of new photo, set the prefix to objectId of group
				mphoto.setPrefix(group.getObjectId());

				// Add use modified url:
				mphoto.saveImage(mphoto.localPath);
			}
			
			TruckDispatchCallback callback = new TruckDispatchCallback(this, 
					ActivityRegistry.getAppContext(), handler, mphoto);
			new PhotoUploadTask(ActivityRegistry.getAppContext(), this.dispatcher.getMobileNo(), mphoto, callback).execute();
		}		
	}


}
