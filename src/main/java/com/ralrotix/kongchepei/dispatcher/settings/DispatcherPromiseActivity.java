/*
 * Shows and edits the service agreement text of the current logistic group. onCreate fills the
 * editor from the session group. onOkClicked refuses users who are not the group's creator with a
 * dialog. Otherwise it either sets the text and saves the group in the background with progress
 * feedback, or posts a ServiceAgreementTask and closes at once, depending on
 * AppConfig.enableAnimation.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.common.FeedbackCallback;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.dispatcher.waybill.ServiceAgreementTask;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

public class DispatcherPromiseActivity extends BaseActivity {

	private EditText agreementInput = null;
	private JFLogisticGroup logisticGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatcher_promise);

		pulldownMenu.setVisibility(View.INVISIBLE);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.label_settings_promise);

		agreementInput = (EditText) findViewById(R.id.edit);

		// With no current group the editor stays empty, and onOkClicked later returns without
		// saving.
		logisticGroup = DispatcherSession.getCurrentGroup();
		if (logisticGroup == null) {
			Log.d("kongchepei", "No groups found, exit");
			// FIXME there might be no group
		} else {
			agreementInput.setText(logisticGroup.getServiceAgreement());
		}
	}

	/**
	 * The permission check reads the group from the session again, while the save uses
	 * logisticGroup captured in onCreate; when the session has no group the check is skipped and
	 * the null logisticGroup ends the method.
	 */
	public void onOkClicked(View view) {
		JFUserDispatcher currentUser = (JFUserDispatcher) JFUserFactory
				.getInstance().getCurrentLoginUser();
		JFLogisticGroup currentGroup = DispatcherSession.getCurrentGroup();
		if (null != currentGroup
				&& (false == currentUser
						.isCreatorOfLogisticGroup(currentGroup))) {
			// Only the back button is shown, so the dialog just informs the user.
			ConfirmDialog dlg = new ConfirmDialog(this, 0, 0, R.string.back,
					true);
			dlg.setMessage(getString(R.string.super_manager_permission));
			dlg.setCancelable(true);
			dlg.show();
			return;
		}

		if (logisticGroup == null) {
			return;
		}
		String agreement = agreementInput.getText().toString();
		// Without enableAnimation the text is set on the group and saved with a progress dialog,
		// and FeedbackCallback handles the outcome; with it, the task is posted and the activity
		// closes without waiting for the save.
		if (!AppConfig.enableAnimation) {
			logisticGroup.setServiceAgreement(agreement);

			createDialog();
			logisticGroup.saveInBackground(new FeedbackCallback(this, 2, true, true, null));
		} else {
			CommandExecutor.getInstance().post(new ServiceAgreementTask(logisticGroup, agreement));
			finish();
		}
	}
}
