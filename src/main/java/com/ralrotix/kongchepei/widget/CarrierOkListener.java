/*
 * OK-button handler for CarrierInfoDialog that checks name, id and road permit in that order; the
 * first empty one shows its toast and leaves the dialog open. Only when all three are non-empty
 * does it mark the dialog confirmed and dismiss it.
 */
package com.ralrotix.kongchepei.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class CarrierOkListener implements View.OnClickListener {
    final CarrierInfoDialog dialog;
    final EditText nameField;
    final EditText idField;
    final EditText roadPermitField;

    CarrierOkListener(CarrierInfoDialog carrierinfodialog, EditText edittext, EditText edittext1, EditText edittext2) {
        dialog = carrierinfodialog;
        nameField = edittext;
        idField = edittext1;
        roadPermitField = edittext2;
    }

    public void onClick(View v) {
        String name = nameField.getText().toString();
        // TextUtils.isEmpty does not trim, so a name of a single space passes this check.
        if (TextUtils.isEmpty(name))
            Toast.makeText(dialog.context, StringResources.toast_company_name_null, Toast.LENGTH_SHORT).show();
        else {
            String companyId = idField.getText().toString();

            if (TextUtils.isEmpty(companyId))
                Toast.makeText(dialog.context, StringResources.toast_company_id_null, Toast.LENGTH_SHORT).show();
            else {
                String companyRoadPermitId = roadPermitField.getText().toString();
                if (TextUtils.isEmpty(companyRoadPermitId))
                    Toast.makeText(dialog.context, StringResources.toast_company_road_transport_id_null, Toast.LENGTH_SHORT).show();
                else {
                    // Set before dismiss so the dismiss handler reports the typed values rather
                    // than the originals.
                    dialog.confirmed = true;
                    dialog.dismiss();
                }
            }
        }
    }
}
