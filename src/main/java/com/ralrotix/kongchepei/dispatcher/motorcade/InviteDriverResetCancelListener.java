/*
 * When a dialog on the invite screen is cancelled, resets the invite form for another entry:
 * clears the number field, returns the truck team spinner to its first item and closes the result
 * dialog.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.ralrotix.kongchepei.dispatcher.R;

class InviteDriverResetCancelListener implements DialogInterface.OnCancelListener {

    final DispatcherInviteDriverActivity activity;

    InviteDriverResetCancelListener(DispatcherInviteDriverActivity parent) {
        activity = parent;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.numberInput.setText("");
        Spinner spinner = (Spinner) activity.findViewById(R.id.truck_team_spinner);
        // Index 0 is the spinner's first entry, so the team choice goes back to the start instead
        // of staying on the last team picked.
        spinner.setSelection(0);
        activity.resultDialog.cancel();
    }

}
