/*
 * Guards the guaranty checkbox on DispatcherCreateWaybillToDriverActivity. Checking it holds only
 * when the current user has a guaranty card and, when a driver is known, the driver has one too.
 * Otherwise a ConfirmDialog says which card is missing and the box is unchecked again. Unchecking
 * is never blocked.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.widget.CompoundButton;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DriverGuarantyCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    DispatcherCreateWaybillToDriverActivity activity;
    JFUser user;
    JFUser driver;
    
    DriverGuarantyCheckListener (DispatcherCreateWaybillToDriverActivity activity, JFUser user, JFUser driver) {
        this.activity = activity;
        this.user = user;
        this.driver = driver;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (user.getGuarantyCard() == null) {
                ConfirmDialog dialog = new ConfirmDialog(activity, R.string.confirm, 0, 0, false);
                dialog.setMessage(R.string.buy_guarantycard_first);
                dialog.show();
                // Only this dialog, the one for the user's own missing card, gets a positive
                // listener that leads on to the agreement screen.
                dialog.setPositiveListener(new DriverGuarantyAgreementClickListener(this, dialog));
                // Calling setChecked(false) re-enters this method with isChecked false, which does
                // nothing, so the revert cannot loop.
                buttonView.setChecked(false);
            } else {
                // A null driver skips the driver check, so the box stays checked on the user's
                // card alone.
                if (driver != null) {
                    if (driver.getGuarantyCard() == null) {
                        ConfirmDialog dialog = new ConfirmDialog(activity, R.string.confirm, 0, 0, false);
                        dialog.setMessage(R.string.notice_guarantycard_first);
                        dialog.show();
                        buttonView.setChecked(false);
                    }
                }
            }
        }
    }
}
