/*
 * Positive button of FreightGuarantyCheckListener's buy-card dialog. It dismisses the dialog and
 * starts GuarateeAgreementActivity for a result from DispatcherCreateWaybillActivity, which it
 * reaches as parent.parent. It mirrors DriverGuarantyAgreementClickListener for the other screen.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.view.GuarateeAgreementActivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class GuarantyAgreementClickListener implements View.OnClickListener {
    
    FreightGuarantyCheckListener parent;
    ConfirmDialog dialog;
    
    GuarantyAgreementClickListener(FreightGuarantyCheckListener parent, ConfirmDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(parent.parent, GuarateeAgreementActivity.class);
        // payReqCode is true only for a logged-in user who already holds a guaranty card;
        // otherwise it is false.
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
        // Request code 3 sends the outcome back to this activity's onActivityResult.
        parent.parent.startActivityForResult(intent, 3);
    }
}
