/*
 * Opens a DriverInfoDialog with the driver's real name and ID card number when the box on
 * DispatcherCreateWaybillToDriverActivity is checked. The driver is read straight from the
 * activity's driver field rather than from a selection.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.widget.CompoundButton;

import com.ralrotix.kongchepei.widget.DriverInfoDialog;

class DriverInfoToggleListener implements CompoundButton.OnCheckedChangeListener {

    DispatcherCreateWaybillToDriverActivity activity;

    DriverInfoToggleListener(DispatcherCreateWaybillToDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // With no driver set, checking shows nothing and leaves the box checked.
            if (activity.driver != null) {
                String realname = activity.driver.getRealname();
                String idCard = activity.driver.getIdCardId();
                DriverInfoDialog driverInfoDialog = new DriverInfoDialog(activity, activity, realname, idCard);
                driverInfoDialog.show();
            }
        }
    }
}
