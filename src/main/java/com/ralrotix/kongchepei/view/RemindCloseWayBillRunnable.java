/*
 * Shows a confirm dialog labelled with the platform OK string, carrying the reminder that the
 * driver should close the waybill. It attaches no listener, so it only informs.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class RemindCloseWayBillRunnable implements Runnable {
    final WayBillDetailActivity activity;

    RemindCloseWayBillRunnable(WayBillDetailActivity a) {
        activity = a;
    }

    public void run() {
        ConfirmDialog confirmdialog = new ConfirmDialog(activity, android.R.string.ok, 0, 0, false);
        confirmdialog.setMessage(StringResources.remind_driver_close_waybill);
        confirmdialog.show();
    }
}
