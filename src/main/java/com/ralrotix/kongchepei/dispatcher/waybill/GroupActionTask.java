/*
 * Base for group actions run on the server. A subclass supplies execute, which sends the request
 * with this task as the callback, and it supplies the alert title and messages. execute2 stores
 * the context and handler, then calls execute. The reply shows a success or failure alert and then
 * tells the optional listener. The error field holds the exception only while the failure alert is
 * being built, so getFailureMessage can read it.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.content.Context;
import android.os.Handler;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.common.Task;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.view.CityQueryText;

public abstract class GroupActionTask implements Task, JFCallback {
	
	private GroupActionListener listener = null;
	private Context context;
	private Handler handler;
	
	// Object that keeps the exception for tracking latter.
	// Use it carefully, as it is only held as instance variable.
	protected JFException error;

	
	// GroupActionTask.execute is to execute the request on server side
	public abstract void execute();
	
	// The Task.execute2() method
	@Override
	public void execute2(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		
		execute();
	}
	
	public void setListener(GroupActionListener listener) {
		synchronized(this) {
			this.listener = listener;
		}
	}
	
	public void removeListener(GroupActionListener listener) {
		synchronized(this) {
			// Only the listener currently set is cleared, so a caller holding an older listener
			// cannot remove a newer one.
			if (this.listener == listener) {
				this.listener = null;
			}
		}
	}
	
	public abstract String getTitle();
	
	public abstract String getSuccessMessage();
	
	public abstract String getFailureMessage();
	
	public GroupActionListener getListener() {
		return listener;
	}

	void notifySucceeded() {
		if (this.listener != null) {
			synchronized(this) {
				this.listener.onTaskSucceeded(this);
			}
		}
	}
	
	void notifyFailed() {
		if (this.listener != null) {
			synchronized(this) {
				listener.onTaskFailed(this);
			}
		}
	}
	
	void showSuccessDialog() {
		CityQueryText.showAlert(
				ActivityRegistry.getAppContext(), 
				getTitle(), 
				getSuccessMessage(),
				R.string.confirm, 
				0, 0, false, true);
	}
	
	void showFailureDialog() {
		CityQueryText.showAlert(
				ActivityRegistry.getAppContext(), 
				getTitle(), 
				getFailureMessage(),
				R.string.confirm, 
				0, 0, false, true);
	}

	@Override
	public void onServerError(JFIOException arg0) {
		// The error is set before the alert so getFailureMessage can tailor its text. It is
		// cleared right after, so it is null again by the time the listener runs.
		this.error = arg0;
		showFailureDialog();
		this.error = null;
		notifyFailed();
	}

	@Override
	public void onSuccess() {
		showSuccessDialog();
		// The success alert is shown before the listener is told.
		notifySucceeded();
	}

	@Override
	public void onUserError(JFUserException arg0) {
		this.error = arg0;
		showFailureDialog();
		this.error = null;
		
		notifyFailed();	
	}

}
