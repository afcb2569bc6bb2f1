/*
 * Runs the dispatcher sign-up screen: SMS code request with a resend countdown, then the sign-up
 * form submitted through SignupClickListener. As the SmsRegistrationCallback it shows a progress
 * dialog when registration starts and an error dialog when it fails. The fields below are shared
 * with SignupClickListener and CountdownTask: smsCodeSent must be true before a code can be
 * verified, and smsRegistering blocks a second submission while one is under way.
 * createDispatcherUser builds the user that SignupClickListener signs up.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.PhoneNumberValidator;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.sms.SmsRegistrationCallback;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.parse.JFUserProxy;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

import java.util.Timer;

public class DispatcherSignupActivity extends BaseActivity implements
		SmsRegistrationCallback {
	/**
	 * Seconds since the code was sent; the resend label shows 60 minus this value.
	 */
	int countdown;
	Timer countdownTimer;
	ProgressDialog progressDialog;
	ImageButton registerButton, sendSmsButton;
	/**
	 * smsCodeSent is set once a valid number has been sent a code; smsRegistering is set by
	 * SignupClickListener when sign-up starts and cleared in cancelDialog.
	 */
	boolean smsRegistering = false, smsCodeSent = false;
	EditText referrerPhoneInput, referrerPhoneConfirmInput;
	/**
	 * Filled by SignupClickListener from the referrer input before createDispatcherUser reads it.
	 */
	String referrerPhone = null;
	TextView timerText;
	
	/**
	 * Builds a scratch dispatcher user whose username is "SP" plus the phone, e.g. "13800000000"
	 * gives "SP13800000000"; a referrer is attached only when referrerPhone is not empty.
	 */
	protected JFUser createDispatcherUser(String phone){
		JFUserDispatcher u = (JFUserDispatcher) JFUserFactory.getInstance().createScratchUser(JFUserDispatcher.class); 
		u.setMobileNo(phone);
		((JFUserProxy) u).setUsername("SP" + phone);
		if(!TextUtils.isEmpty(referrerPhone)){
			((JFUserProxy) u).setReferrerPhone(referrerPhone);
		}
		return u;
	}

	/**
	 * Clearing smsRegistering here lets the sign-up button start a new attempt after an error.
	 */
	@Override
	public void cancelDialog() {
		if (progressDialog != null)
			progressDialog.cancel();
		smsRegistering = false;
	}

	@Override
	public void createDialog() {
		// The dialog is created once and reused, so later calls only reset its text and show it
		// again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle(getString(R.string.msg_sms_reg_title));
		progressDialog.setMessage(getString(R.string.reg_tips));
		progressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatcher_signup);

		rightButton.setVisibility(View.INVISIBLE);
		pulldownMenu.setVisibility(View.INVISIBLE);
		returnButton.setVisibility(View.INVISIBLE);
		setTopTitle(R.string.title_sign_up);
		topBarView.setBackgroundResource(R.drawable.sign_up_head);
		pageTitle.setVisibility(View.VISIBLE);

		EditText nameEditText = (EditText) findViewById(R.id.et_account);
		nameEditText.setHint(R.string.hint_login_cellphone);

		

		referrerPhoneInput = (EditText) findViewById(R.id.re_et_phone);
		referrerPhoneConfirmInput = (EditText) findViewById(R.id.re_et_phone1);

		timerText = (TextView) findViewById(R.id.txt_timer_verify_code);

		sendSmsButton = (ImageButton) findViewById(R.id.sms_reg_send);


		registerButton = (ImageButton) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(new SignupClickListener(this,
				nameEditText));
				
		TextView agreement = (TextView) findViewById(R.id.agreement);
		agreement.setOnClickListener(new AgreementClickListener(this));
		
		CheckBox checkBox = (CheckBox) findViewById(R.id.linecse);
		checkBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
				
	}

	@Override
	public void onRegSmsError() {
		cancelDialog();

		// Showing the dialog can throw BadTokenException when the activity window is no longer
		// valid; both catches log the error and go on.
		try {
			ConfirmDialog confirmDialog = new ConfirmDialog(this, R.string.confirm, 0, 0, false);
			confirmDialog.setMessage(R.string.msg_sms_reg_error);
			confirmDialog.show();
		}
		catch (WindowManager.BadTokenException bte) {
			AppLogger.error("Driver sign up with onRegSmsError.", bte);
		}
		catch (Exception e){
			AppLogger.error("Driver sign up with onRegSmsError.", e);
		}
	}

	@Override
	public void onRegSmsOk() {

	}

	@Override
	public void OnRegSmsReceived() {

	}

	@Override
	public void onRegSmsStart() {
		createDialog();
	}
	
	/**
	 * Sends a verification code to the entered number, then locks the number field and swaps the
	 * send button for a countdown label. Numbers shorter than 11 characters, or that fail
	 * PhoneNumberValidator, only get a toast.
	 */
	public void onSendClicked(View view) {

		final EditText phoneInput = (EditText) findViewById(R.id.et_account);
		String phoneNumber = phoneInput.getText().toString();
		
		if (phoneNumber != null && phoneNumber.length() >= 11) {

			if (PhoneNumberValidator.isValidPhoneNumber(phoneNumber)) {
				// Set before the request is made, so SignupClickListener accepts a verification
				// attempt even if the send later fails.
				smsCodeSent = true;
				JFUserFactory.getInstance().performSmsVerificationEx(phoneNumber, this);

				phoneInput.setEnabled(false);
				sendSmsButton.setEnabled(false);
				sendSmsButton.setVisibility(View.GONE);
				timerText.setVisibility(View.VISIBLE);

				// Starting at 1 makes the first label show 59; CountdownTask then runs every 1000
				// ms after a 1000 ms delay.
				countdown = 1;
				timerText.setText(getString(R.string.sms_reg_resend_time, 60 - countdown));
				timerText.setTextColor(Color.WHITE);
				// Cancels any earlier timer so two countdowns never run at once.
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				
				countdownTimer = new java.util.Timer();
				countdownTimer.schedule(new CountdownTask(DispatcherSignupActivity.this, phoneInput), 1000, 1000);
			} else {
				Toast.makeText(this, R.string.input_phone_tip,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.toast_mobile_number_invalid,
					Toast.LENGTH_LONG).show();
		}
	}
}
