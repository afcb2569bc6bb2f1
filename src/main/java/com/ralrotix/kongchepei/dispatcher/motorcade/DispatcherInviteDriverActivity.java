/*
 * Lets a dispatcher add a driver to a team of the current logistic group by mobile number.
 * onOkBtnEvent checks the typed number and posts a phone-number driver search. The query listener
 * methods keep the first match in driver and post follow-up runnables to mMainHandler.
 * inviteDriver then sends the invite in one of two ways: as a queued DriverInviteTask, or as a
 * direct group call. On the direct path, InviteDriverCallback reports back through
 * showInviteResult and clears the inviting flag.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.dispatcher.waybill.DriverInviteTask;
import com.ralrotix.kongchepei.sms.SmsSender;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.model.filter.JFDriverFilter;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

import java.util.List;

public class DispatcherInviteDriverActivity extends BaseActivity implements JFQueryResultListener {

	EditText numberInput;
	ConfirmDialog errorDialog;
	ConfirmDialog inviteDialog;
	ConfirmDialog resultDialog = null;
	private ConfirmDialog numberHintDialog;
	JFLogisticGroup logisticGroup;
	/**
	 * Set by onQueryResult to the first search match; inviteDriver and openDriverDetail read it,
	 * so a successful search must come before either.
	 */
	JFUserDriver driver;
	/**
	 * Team list of logisticGroup, read on the first invite and reused for later invites.
	 */
	private List teamLightInfos;
	/**
	 * True from a direct invite call until InviteDriverCallback reports an outcome; the
	 * queued-task path never sets it.
	 */
	boolean inviting = false;
	JFUserDispatcher dispatcher;
	SmsSender inviteHelper;

	/**
	 * Returns false only when the network check fails; otherwise true, even when an earlier direct
	 * invite is still pending and only the progress dialog is shown again.
	 */
	final boolean inviteDriver() {
		if (inviting) {
			// Best effort prevent double clicks.
			createDialog();
			return true;
		}
		if (!DispatcherSession.checkNetwork(this)) {
			return false;
		}
		Spinner teamSpinner = (Spinner) findViewById(R.id.truck_team_spinner);
		int selectedIndex = teamSpinner.getSelectedItemPosition();
		// Group and team list are loaded lazily, the first time an invite is sent.
		if (logisticGroup == null) {
			logisticGroup = DispatcherSession.getCurrentGroup();
		}
		if (teamLightInfos == null) {
			teamLightInfos = logisticGroup.getTeamLightInfos();
		}
		// The spinner position is used directly as the list index, so position 2 picks the third
		// team info; the spinner items must follow the same order as teamLightInfos.
		JFLogisticGroupTeamLightInfo selectedItem =
				(JFLogisticGroupTeamLightInfo) teamLightInfos.get(selectedIndex);
		// With this flag on, the invite is queued and the form is reset at once; no progress
		// dialog is opened and inviting stays false.
		if (AppConfig.enableAnimation) {
			DriverInviteTask task = new DriverInviteTask(logisticGroup, selectedItem, driver);
			CommandExecutor.getInstance().post(task);
			
			numberInput.setText("");
			teamSpinner.setSelection(0);
		} else {
			// Direct path: the callback later shows the result, dismisses the dialog opened below
			// and clears inviting.
			logisticGroup.inviteDriverToBeMemberDriver(driver.getMobileNo(), selectedItem, 
					new InviteDriverCallback(this, selectedItem));
			createDialog();
			inviting = true;
		}
		return true;
	}

	final void openDriverDetail() {
		numberInput.setText("");
		Intent intent = new Intent(this, DispatcherDriverUserDetailActivity.class);
		intent.putExtra("type", 0);
		// The detail screen receives the driver's object id and interface class rather than the
		// driver object itself.
		intent.putExtra("objectId", driver.getObjectId());
		intent.putExtra("objectClass",
				JFObjectFactory.getInstance().implToInterface(driver.getClass()));
		FreightHolder.setWeakRefIfEnabled(driver);
		startActivity(intent);
	}

	final void showInviteResult(boolean success) {
		// Passes -1 when there is no error code, which always falls through to the generic failure
		// message.
		showInviteResult(success, -1);
	}

	final void showInviteResult(boolean success, int errorCode) {
		// A new result dialog is built on each call and replaces the previous one in resultDialog.
		resultDialog = new ConfirmDialog(this, R.string.label_invite_truck_result_ok, 0, 0, false);
		if (success) {
			resultDialog.setMessage(R.string.label_invite_truck_success);
		} else {
			// Only the already-member code gets its own message; any other code, including -1,
			// shows the generic failure.
			if (errorCode == JFUserException.ERR_USER_ALREADY_GROUP_MEMBER) {
				resultDialog.setMessage(R.string.label_invite_truck_fail_already_in);
			} else {
				resultDialog.setMessage(R.string.label_invite_truck_fail);
			}
		}
		resultDialog.setOnOkClickListener(new InviteDriverResetClickListener(this));
		resultDialog.setOnCancelListener(new InviteDriverResetCancelListener(this));
		resultDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatcher_invite_driver);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.label_invite_truck);
		pulldownMenu.setVisibility(View.INVISIBLE);
		returnButton.setOnClickListener(new InviteDriverCloseClickListener(this));
		numberInput = (EditText) findViewById(R.id.number_et);
		numberInput.setKeyListener(new InviteNumberKeyListener(this));
		// The cast assumes the logged-in user is a dispatcher; any other user type throws
		// ClassCastException here.
		dispatcher =
				(JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
		// The hint, error and invite dialogs are built once here and reused; the error and invite
		// dialogs pass their OK clicks on to listener classes.
		numberHintDialog = new ConfirmDialog(this, R.string.label_invite_truck_ok, 0, 0, false);
		numberHintDialog.setMessage(R.string.label_invite_truck_input_number);
		errorDialog =
				new ConfirmDialog(this, R.string.label_invite_truck_ok, 0, 0, false);
		errorDialog.setMessage(R.string.label_invite_truck_error_number);
		errorDialog.setOnOkClickListener(new InviteDriverSendClickListener(this));
		inviteDialog =
				new ConfirmDialog(this, R.string.label_invite_truck_ok, 0, 0, false);
		inviteDialog.setMessage(R.string.label_invite_truck_msg);
		inviteDialog.setOnOkClickListener(new InviteDriverSearchClickListener(this));
	}

	public void onOkBtnEvent(View view) {
		String mobileNoStr = numberInput.getText().toString();
		// Only the length is checked: any input of 11 or more characters is searched, while 10
		// characters shows the hint dialog instead.
		if (mobileNoStr != null && !mobileNoStr.equals("") && mobileNoStr.length() >= 11) {
			JFDriverFilter filter = new JFDriverFilter();
			filter.setSearchType(JFDriverFilter.SEARCH_BY_PHONENO);
			filter.setPhoneNo(mobileNoStr);
			// The progress dialog is opened before the search is posted, so it stays up while the
			// search runs.
			createDialog(this.getString(R.string.label_inviting_truck));
			this.mMainHandler.post(
					new NearbyDriverQueryRunnable(this, filter));
		} else {
			numberHintDialog.show();
		}
	}

	@Override
	public void onQueryFailed(JFException e) {
		// Each query outcome is posted to mMainHandler rather than handled inline in the listener.
		this.mMainHandler.post(new InviteDriverAlertRunnable(this));
	}

	@Override
	public void onQueryResult(List list) {
		// When several drivers match the number, only the first one is kept.
		if (list.size() > 0) {
			this.driver = (JFUserDriver) list.get(0);
			this.mMainHandler.post(new InviteDriverLoadRunnable(this));
		} else {
			this.mMainHandler.post(new InviteDriverPromptRunnable(this));
		}
	}
}
