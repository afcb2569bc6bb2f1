/*
 * Click version of the invite form reset: empties the phone number input, selects the truck team
 * spinner's first entry and closes the result dialog, leaving the screen open.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;
import android.widget.Spinner;

import com.ralrotix.kongchepei.dispatcher.R;

class InviteDriverResetClickListener implements View.OnClickListener {

    final DispatcherInviteDriverActivity activity;

    InviteDriverResetClickListener(DispatcherInviteDriverActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        activity.numberInput.setText("");
        Spinner spinner = (Spinner) activity.findViewById(R.id.truck_team_spinner);
        spinner.setSelection(0);
        activity.resultDialog.cancel();
    }

}
