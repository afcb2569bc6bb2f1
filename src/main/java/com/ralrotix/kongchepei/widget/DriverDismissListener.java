/*
 * Dismiss handler for DriverInfoDialog that reports the typed name and id to the callback when the
 * OK handler set confirmed, and otherwise the driverName and driverId the dialog was opened with.
 */
package com.ralrotix.kongchepei.widget;

import android.content.DialogInterface;
import android.widget.EditText;

class DriverDismissListener implements DialogInterface.OnDismissListener {
    final DriverInfoDialog dialog;
    final EditText nameField;
    final EditText idField;

    DriverDismissListener(DriverInfoDialog driverinfodialog, EditText edittext, EditText edittext1) {
        dialog = driverinfodialog;
        nameField = edittext;
        idField = edittext1;
    }

    public void onDismiss(DialogInterface dialoginterface) {
        String name = nameField.getText().toString();
        String id = idField.getText().toString();
        // Nothing is reported when no callback was given.
        if (dialog.listener != null)
            if (dialog.confirmed)
                dialog.listener.onInfoEntered(name, id);
            else
                dialog.listener.onInfoEntered(dialog.driverName, dialog.driverId);
    }
}
