/*
 * Sends a registration SMS to the number typed on the invite screen, with the dispatcher's company
 * name followed by the invite text resource, then closes the error dialog.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.sms.SmsSender;

class InviteDriverSendClickListener implements View.OnClickListener {

    final DispatcherInviteDriverActivity activity;

    InviteDriverSendClickListener(DispatcherInviteDriverActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        // The number is taken as typed, with no check here, so an empty field still reaches
        // sendRegisterSms.
        String number = activity.numberInput.getText().toString();
        String message = activity.dispatcher.getCompanyName().concat(
                activity.getResources().getString(R.string.msg_invent_driver));

        // A new sender is made on every click and stored on the activity, replacing any earlier
        // one.
        activity.inviteHelper = new SmsSender(null);
        activity.inviteHelper.sendRegisterSms(number, message);

        activity.errorDialog.cancel();
    }

}
