/*
 * Dismiss handler for CarrierInfoDialog that hands the result to the dialog's callback: the
 * current field texts when the OK handler marked the dialog confirmed, otherwise the name, id and
 * road permit the dialog was opened with, so cancelling returns the original values.
 */
package com.ralrotix.kongchepei.widget;

import android.content.DialogInterface;
import android.widget.EditText;

class CarrierDismissListener implements DialogInterface.OnDismissListener {
    final CarrierInfoDialog dialog;
    final EditText nameField;
    final EditText idField;
    final EditText roadPermitField;

    CarrierDismissListener(CarrierInfoDialog carrierinfodialog, EditText edittext, EditText edittext1, EditText edittext2) {
        dialog = carrierinfodialog;
        nameField = edittext;
        idField = edittext1;
        roadPermitField = edittext2;
    }

    public void onDismiss(DialogInterface dialoginterface) {
        String name = nameField.getText().toString();
        String carrierId = idField.getText().toString();
        String roadPermitId = roadPermitField.getText().toString();
        // With a null callback, dismissal reports nothing.
        if (dialog.listener != null)
            if (dialog.confirmed)
                dialog.listener.onInfoEntered(name, carrierId, roadPermitId);
            else
                dialog.listener.onInfoEntered(dialog.companyName, dialog.companyId, dialog.roadPermitId);
    }
}
