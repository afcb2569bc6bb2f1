/*
 * Save handler for DispatcherReferrerActivity; if the user already has a referrer, it just
 * finishes the screen. Otherwise it reads the first field and checks, in order, that it is
 * non-empty, a valid phone, matches the confirm field and is not the user's own number. It toasts
 * the first check that fails. Only input that passes every check opens the progress dialog and
 * calls setupReferral.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.PhoneNumberValidator;
import com.ralrotix.kongchepei.dispatcher.R;

class ReferrerSaveClickListener implements View.OnClickListener {

  final DispatcherReferrerActivity activity;

  ReferrerSaveClickListener(DispatcherReferrerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
      if (!TextUtils.isEmpty(activity.user.getReferrerPhone())) {
        this.activity.finish();
        return;
      }
      // The match with the confirm field is checked only after the format passes; e.g. a valid
      // number typed differently twice gives the not-the-same toast.
      this.activity.referrerPhone = activity.phoneInput.getText().toString();
      if (null != activity.referrerPhone && activity.referrerPhone.length() > 0) {
        if (!PhoneNumberValidator.isValidPhoneNumber(activity.referrerPhone)) {
          Toast.makeText(this.activity, R.string.input_phone_tip, Toast.LENGTH_SHORT).show();
        } else if (!activity.referrerPhone.equals(activity.phoneConfirmInput.getText().toString())) {
          Toast.makeText(this.activity, R.string.referrer_not_the_same, Toast.LENGTH_SHORT).show();
        } else if (activity.referrerPhone.equals(activity.user.getMobileNo())) {
          Toast.makeText(this.activity, R.string.input_sign_up_not_allow, Toast.LENGTH_SHORT).show();
        } else {
          activity.createDialog(activity.getString(R.string.save_tips));
          activity.user.setupReferral(activity.referrerPhone, activity);
        }
      } else {
        Toast.makeText(this.activity, R.string.msg_cellphone_not_right, Toast.LENGTH_SHORT).show();
      }         
  }

}
