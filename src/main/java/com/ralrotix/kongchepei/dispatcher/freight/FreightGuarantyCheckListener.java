/*
 * Guards the guaranty checkbox on DispatcherCreateWaybillActivity. Checking holds only if the
 * current user has a guaranty card and, when the freight and its publisher are known, the
 * publisher has one too. Otherwise a ConfirmDialog names the missing card and the box is
 * unchecked, which re-enters this method with false and does nothing.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.widget.CompoundButton;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class FreightGuarantyCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    DispatcherCreateWaybillActivity parent;
    JFUser user;
    
    FreightGuarantyCheckListener (DispatcherCreateWaybillActivity parent, JFUser user) {
        this.parent = parent;
        this.user = user;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (user.getGuarantyCard() == null) {
                ConfirmDialog dialog = new ConfirmDialog(parent, R.string.confirm, 0, 0, false);
                dialog.setMessage(R.string.buy_guarantycard_first);
                dialog.show();
                // Only the missing-own-card dialog gets a positive listener leading to the
                // agreement screen; the publisher notice below only informs.
                dialog.setPositiveListener(new GuarantyAgreementClickListener(this, dialog));
                buttonView.setChecked(false);
            } else {
                // With no freight loaded yet, or no publisher on it, the check passes on the
                // user's card alone.
                if (parent.freight != null) {
                    JFUser publisher = parent.freight.getPublisher();
                    if (publisher != null) {
                        if (publisher.getGuarantyCard() == null) {
                            ConfirmDialog dialog = new ConfirmDialog(parent, R.string.confirm, 0, 0, false);
                            dialog.setMessage(R.string.notice_guarantycard_first);
                            dialog.show();
                            buttonView.setChecked(false);
                        }
                    }
                }
            }
        }
    }
}
