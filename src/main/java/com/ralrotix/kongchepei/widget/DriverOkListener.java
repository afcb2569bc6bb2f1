/*
 * OK-button handler for DriverInfoDialog: it rejects an empty name, then an empty id, and, when
 * the dialog's idRequired is set, an id whose length is not 18 or that IdCardValidator rejects.
 * Each rejection shows a toast and leaves the dialog open. Passing all checks marks the dialog
 * confirmed and dismisses it.
 */
package com.ralrotix.kongchepei.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.common.IdCardValidator;

class DriverOkListener implements View.OnClickListener {
    private final DriverInfoDialog dialog;
    private final EditText nameField;
    private final EditText idField;

    DriverOkListener(DriverInfoDialog driverinfodialog, EditText edittext, EditText edittext1) {
        dialog = driverinfodialog;
        nameField = edittext;
        idField = edittext1;
    }

    public void onClick(View v) {
        String name = nameField.getText().toString();
        if (TextUtils.isEmpty(name))
            Toast.makeText(dialog.context, StringResources.toast_name_null, Toast.LENGTH_SHORT).show();
        else {
            String id = idField.getText().toString();
            // An empty id gets the length-18 toast even when idRequired is false.
            if (TextUtils.isEmpty(id))
                Toast.makeText(dialog.context, StringResources.toast_id_valid_length_18, Toast.LENGTH_SHORT).show();
            else {
                if (dialog.idRequired) {
                    // For example, a 15-character id is refused here before the validator runs.
                    if (id.length() != 18) {
                        Toast.makeText(dialog.context, StringResources.toast_id_valid_length_18, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!IdCardValidator.isValid(id)) {
                        Toast.makeText(dialog.context, StringResources.toast_id_valid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dialog.confirmed = true;
                dialog.dismiss();
            }
        }
    }
}
