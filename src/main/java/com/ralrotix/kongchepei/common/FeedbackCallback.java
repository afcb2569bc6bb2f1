/*
 * Turns the outcome of a request started from an Activity into feedback for the user. Each outcome
 * shows a toast and can dismiss the BaseActivity dialog; on success the callback can also start
 * nextIntent and finish the activity. The constructor fixes all of this behaviour.
 */
package com.ralrotix.kongchepei.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.view.BaseActivity;

public class FeedbackCallback implements JFCallback {
    private Activity activity;
    /**
     * Only the value 1 changes behaviour, choosing the welcome toast over the generic success one.
     */
    private int requestType = 2;
    private Intent nextIntent = null;
    private boolean finishOnSuccess = true;
    private boolean dismissDialog = true;

	public FeedbackCallback(Activity activity, 
			int requestType,
			boolean dismissDialog,
			boolean finishOnSuccess,
			Intent nextIntent) {
		this.activity = activity;
		this.requestType = requestType;
		this.dismissDialog = dismissDialog;
		this.finishOnSuccess = finishOnSuccess;
		this.nextIntent = nextIntent;
	}

	public void onServerError(JFIOException exception) {
        Toast toast = Toast.makeText(activity, StringResources.operation_failed, Toast.LENGTH_LONG);
        toast.show();
        // The error paths cast without an instanceof check, so dismissDialog may only be true when
        // the activity is a BaseActivity.
        if (dismissDialog) {
        	((BaseActivity)activity).cancelDialog();
        }
	}

	public void onSuccess() {
        if (requestType == 1) {
            Toast toast = Toast.makeText(activity, StringResources.toast_welcome, Toast.LENGTH_LONG);
            toast.show();
        } else {
            Toast toast = Toast.makeText(activity, StringResources.operation_succeed, Toast.LENGTH_LONG);
            toast.show();
        }
        if (dismissDialog && activity instanceof BaseActivity) {
        	((BaseActivity)activity).cancelDialog();
        }
        // The next activity is started before finish runs, so when both are set the user moves on
        // and this activity leaves the back stack.
        if (nextIntent != null) {
        	activity.startActivity(nextIntent);
        }
        if (finishOnSuccess) {
        	activity.finish();
        }
	}

	public void onUserError(JFUserException exception) {
        Toast toast = Toast.makeText(activity, StringResources.operation_user_error, Toast.LENGTH_LONG);
        toast.show();
        if (dismissDialog) {
        	((BaseActivity)activity).cancelDialog();
        }
	}
}
