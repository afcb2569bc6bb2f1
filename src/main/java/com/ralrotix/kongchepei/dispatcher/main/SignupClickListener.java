/*
 * Validates the sign-up form and starts registration of a new dispatcher. The checks run in a
 * fixed order: phone present and at least 11 characters, then a 4-character code, then an optional
 * referrer that must be valid and entered twice alike and must differ from the phone, and last the
 * SMS code. The first check that fails shows its message and stops. When all pass it marks the
 * activity as registering, builds the user, and signs it up with a callback that goes on to
 * DispatcherMainActivity.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.PhoneNumberValidator;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class SignupClickListener implements View.OnClickListener {
	final DispatcherSignupActivity activity;
	final EditText phoneInput;

	SignupClickListener(DispatcherSignupActivity activity,
			EditText phoneInput) {
		this.activity = activity;
		this.phoneInput = phoneInput;
	}

	@Override
	public void onClick(View v) {

		// While a registration is running, a tap only shows the progress dialog again instead of
		// submitting twice.
		if (activity.smsRegistering) {
			activity.createDialog();
			return;
		}

		String phone = phoneInput.getText().toString();
		String userSms = ((EditText) activity.findViewById(R.id.send_sms)).getText().toString();

		// TextUtils.isEmpty already covers null; an empty field shows the empty-phone tip before
		// the length tip.
		if (phone == null || TextUtils.isEmpty(phone)) {
			Toast.makeText(activity, R.string.phone_empty_tips,
					Toast.LENGTH_SHORT).show();
			return;
		} else if (phone.length() < 11) {
			Toast.makeText(activity, R.string.phone_number_tips,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The code must be exactly 4 characters; for example "123" or "12345" shows the length
		// error.
		if (userSms == null || userSms.length() != 4) {
			Toast.makeText(activity, R.string.sms_reg_code_length_error,
					Toast.LENGTH_LONG).show();
			return;
		}

		// Stored on the activity so that createDispatcherUser can attach it later.
		activity.referrerPhone = activity.referrerPhoneInput.getText().toString();
		// An empty referrer skips both referrer checks; a non-empty one must pass the validator
		// and match the confirm field exactly.
		if (activity.referrerPhone != null && activity.referrerPhone.length() > 0) {
			if (!PhoneNumberValidator.isValidPhoneNumber(activity.referrerPhone)) {
				Toast.makeText(activity, R.string.input_phone_tip,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!activity.referrerPhone
						.equals(activity.referrerPhoneConfirmInput.getText()
								.toString())) {
					Toast.makeText(activity, R.string.referrer_not_the_same,
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		// With no referrer this never matches, because the phone is already known to be non-empty.
		if (phone.equals(activity.referrerPhone)) {
			Toast.makeText(activity, R.string.input_sign_up_not_allow,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Verification is not tried unless onSendClicked has set smsCodeSent; both failure cases
		// show the same dialog.
		if (!activity.smsCodeSent
				|| !JFUserFactory.getInstance().verifySmsValidationMessageEx(
						userSms, phone.toString(), activity)) {

			ConfirmDialog confirmDialog = new ConfirmDialog(activity,
					R.string.confirm, 0, 0, false);
			confirmDialog.setTitle(R.string.sms_reg_verify_notice);
			confirmDialog.setMessage(R.string.sms_reg_verify_failed);
			confirmDialog.show();
			return;
		}

		// Repeats the earlier length check, so the toast branch is reached only if the phone no
		// longer meets it.
		if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
			activity.createDialog();
			// Set right after the dialog is shown so that further taps return early; cancelDialog
			// clears it if registration fails.
			activity.smsRegistering = true;
			Intent intent = new Intent(activity, DispatcherMainActivity.class);
			
			// The phone is read again from the field, which onSendClicked has disabled after
			// sending the code.
			JFUser u = activity.createDispatcherUser(phoneInput.getText().toString());
			u.setIsSmsVerified(true);

			// The callback is given the intent for DispatcherMainActivity along with the other
			// flags it needs to continue.
			JFUserFactory.getInstance().signUpScratchUser(activity, u,
					new SaveUserOnSuccessCallback(this, activity, 1, true, true, intent));
		}
		else {
			Toast.makeText(activity, R.string.toast_mobile_number_invalid,
					Toast.LENGTH_LONG).show();
		}
	}
}
