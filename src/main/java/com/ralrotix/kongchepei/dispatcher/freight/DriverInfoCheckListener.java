/*
 * Shows the selected driver's real name and ID card number in a DriverInfoDialog when the checkbox
 * on DispatcherCreateWaybillActivity is checked. Unchecking does nothing, and nothing opens when
 * findSelectedDriver returns null.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.widget.CompoundButton;

import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.widget.DriverInfoDialog;

class DriverInfoCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    DispatcherCreateWaybillActivity activity;
    
    DriverInfoCheckListener(DispatcherCreateWaybillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            JFUserDriver driver = activity.findSelectedDriver();
            if (driver != null) {
                String realname = driver.getRealname();
                String idCard = driver.getIdCardId();
                // The activity is passed both as the dialog's context and as its second
                // constructor argument.
                DriverInfoDialog driverInfoDialog = new DriverInfoDialog(activity, activity, realname, idCard);
                driverInfoDialog.show();
            }
        }
    }
}
