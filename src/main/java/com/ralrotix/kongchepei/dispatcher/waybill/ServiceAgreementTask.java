/*
 * Sets a logistic group's service agreement text and saves the group in the background with itself
 * as the callback. Each reply posts a success, failure or user-error runnable to the handler given
 * to execute2, so the result is shown on that handler's thread.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.content.Context;
import android.os.Handler;

import com.ralrotix.kongchepei.common.Task;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFLogisticGroup;

public class ServiceAgreementTask implements Task, JFCallback {
	
	Context context;
	private Handler handler;
	
	private JFLogisticGroup group;
	private String agreement;
	
	public ServiceAgreementTask(JFLogisticGroup group, String agreement) {
		this.group = group;
		this.agreement = agreement;
	}

	@Override
	public void execute2(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		
		this.group.setServiceAgreement(this.agreement);
		group.saveInBackground(this);
	}

	@Override
	public void onServerError(JFIOException arg0) {
		// The handler is set only in execute2, which must therefore run before any callback
		// arrives.
		handler.post(new ShowFailedToastRunnable(this));
		
	}

	@Override
	public void onSuccess() {
		handler.post(new ShowSuccessToastRunnable(this));
	}

	@Override
	public void onUserError(JFUserException arg0) {
		handler.post(new ShowUserErrorToastRunnable(this));
	}

}
