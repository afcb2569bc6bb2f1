/*
 * Cancel-button handler for CarrierInfoDialog: it dismisses without setting confirmed, so the
 * dismiss handler reports the original values.
 */
package com.ralrotix.kongchepei.widget;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final CarrierInfoDialog dialog;

    DialogDismissClickListener(CarrierInfoDialog carrierinfodialog) {
        dialog = carrierinfodialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
