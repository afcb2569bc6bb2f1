/*
 * Cancel-button handler for DriverInfoDialog; dismissing unconfirmed makes the dismiss handler
 * return the original name and id.
 */
package com.ralrotix.kongchepei.widget;

import android.view.View;

class DriverCancelListener implements android.view.View.OnClickListener {
    final DriverInfoDialog dialog;

    DriverCancelListener(DriverInfoDialog driverinfodialog) {
        dialog = driverinfodialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
