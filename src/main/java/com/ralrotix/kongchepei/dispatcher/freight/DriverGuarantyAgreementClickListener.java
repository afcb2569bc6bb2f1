/*
 * Handles the positive button of the buy-card dialog that DriverGuarantyCheckListener shows. It
 * dismisses that dialog and starts GuarateeAgreementActivity for a result, reaching the activity
 * through the parent listener.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.view.GuarateeAgreementActivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DriverGuarantyAgreementClickListener implements View.OnClickListener {
    
    DriverGuarantyCheckListener parent;
    ConfirmDialog dialog;
    
    DriverGuarantyAgreementClickListener(DriverGuarantyCheckListener parent, ConfirmDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(parent.activity, GuarateeAgreementActivity.class);
        // payReqCode is true only when a user is logged in and already holds a guaranty card; a
        // missing user and a missing card both send false.
        JFUser me = JFUserFactory.getInstance().getCurrentLoginUser();
        if (me != null) {
            if (me.getGuarantyCard() != null) {
                intent.putExtra("payReqCode", true);
            } else {
                intent.putExtra("payReqCode", false);
            }
        } else {
            intent.putExtra("payReqCode", false);
        }
        // The outcome comes back to the activity's onActivityResult under request code 3.
        parent.activity.startActivityForResult(intent, 3);
    }
}
