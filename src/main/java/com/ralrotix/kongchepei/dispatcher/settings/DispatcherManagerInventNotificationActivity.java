/*
 * Asks the current dispatcher to accept or reject a manager invitation from a company named in the
 * intent, then sends the answer as a ManagerInvitationReplyTask and closes. Dialog 1 offers accept
 * or reject, dialog 2 confirms acceptance, and dialog 3 shows progress. onReplySucceeded and
 * onReplyFailed both finish the activity, and the JFCallback methods post their follow-up
 * runnables to the main handler.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.ManagerInvitationReplyListener;
import com.ralrotix.kongchepei.dispatcher.waybill.ManagerInvitationReplyTask;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

public class DispatcherManagerInventNotificationActivity extends
		BaseActivity implements View.OnClickListener, JFCallback,
		ManagerInvitationReplyListener {

	/**
	 * Read before showDialog(1) because dialogs 1 and 2 format it into their messages.
	 */
	private String companyName;
	String messageId;
	/**
	 * Set after the first reject tap so later taps only show a toast instead of posting another
	 * ReplyRejectRunnable.
	 */
	boolean operationStarted;
	private ManagerInvitationReplyTask inventRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		companyName = getIntent().getStringExtra("coName");
		showDialog(1);
		messageId = getIntent().getStringExtra("messageId");
		// Without a message id no reply can be sent, so the activity logs and closes.
		if (null == messageId) {
			Log.e("DispatcherManagerInventNotificationActivity",
					"messageId == null!!");
			finish();
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		ConfirmDialog builder = null;
		switch (id) {
		case 1:
			builder = new ConfirmDialog(this, R.string.accept,
					R.string.reject, 0, false);
			dialog = builder;

			builder.setMessage(getString(R.string.notice_manager_invent,
					companyName));
			builder.setPositiveListener(new ShowDialogOneClickListener(this));
			builder.setNegativeListener(this);
			builder.setCancelable(false);
			break;
		case 2:
			builder = new ConfirmDialog(this, R.string.confirm, R.string.back,
					0, true);
			dialog = builder;

			builder.setMessage(getString(R.string.notice_invent_accept,
					companyName));
			builder.setPositiveListener(new InventConfirmClickListener(this));
			builder.setNegativeListener(new ShowDialogTwoClickListener(this));
			builder.setCancelable(false);
			break;
		case 3:
			ProgressDialog pDialog = new ProgressDialog(this);
			dialog = pDialog;

			pDialog.setMessage(this.getString(R.string.operation));
			break;
		}
		return dialog;
	}

	/**
	 * Detaches any earlier task first so only the latest reply reports back to this activity, then
	 * posts a task for the current login user with the message id, the accept flag and the company
	 * name.
	 */
	void sendInventRequest(boolean accept) {
		if (null != inventRequest)
			inventRequest.removeListener(this);

		JFUserDispatcher manager = (JFUserDispatcher) JFUserFactory
				.getInstance().getCurrentLoginUser();
		inventRequest = new ManagerInvitationReplyTask(manager, messageId,
				accept, companyName);
		if (null != inventRequest) {
			inventRequest.setListener(this);
			CommandExecutor.getInstance().post(inventRequest);
		}
	}

	@Override
	public void onReplySucceeded(ManagerInvitationReplyTask task) {
		finish();
	}

	@Override
	public void onReplyFailed(ManagerInvitationReplyTask task) {
		finish();
	}

	/**
	 * Reached from dialog 1's reject button. With enableAnimation the reject is sent and the
	 * activity closes without waiting; otherwise a progress dialog is shown and the reject is
	 * posted only on the first tap.
	 */
	@Override
	public void onClick(View v) {
		if (AppConfig.enableAnimation) {
			// reject the manager request
			sendInventRequest(false);
			finish();
		} else {
			showDialog(3);
			if (!operationStarted) {
				mMainHandler.post(new ReplyRejectRunnable(this));
			} else {
				Toast.makeText(this, R.string.toast_finish_pre_operation,
						Toast.LENGTH_LONG).show();
			}
			operationStarted = true;
		}
	}

	/**
	 * Detaching stops the reply task from calling back into a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLogger.debug("DispatcherManagerInventNotificationActivity onDestroy called!");

		if (null != inventRequest) {
			inventRequest.removeListener(this);
			inventRequest = null;
		}
	}

	/**
	 * NotificationManager.cancelAll removes every notification this app has shown, each time the
	 * activity resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 * Each callback defers its work to the main handler.
	 */
	@Override
	public void onSuccess() {
		mMainHandler.post(new FinishSuccessRunnable(this));
	}

	@Override
	public void onUserError(JFUserException userException) {
		mMainHandler.post(new RegisterRedirectRunnable(this));
	}

	@Override
	public void onServerError(JFIOException serverError) {
		mMainHandler.post(new RegisterFailedRunnable(this));
	}

}
