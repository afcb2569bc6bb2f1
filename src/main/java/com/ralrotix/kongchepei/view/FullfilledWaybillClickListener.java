/*
 * When a waybill's image is tapped, hides and resets any open action menu and records the waybill
 * and its image view as the activity's selection. It then opens the action menu anchored on that
 * view.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.ImageView;

import com.ralrotix.kongchepei.model.JFWayBill;

class FullfilledWaybillClickListener implements View.OnClickListener {
    final JFWayBill bill;
    final FullfilledWaybillListActivity activity;
    final ImageView view;

    FullfilledWaybillClickListener(FullfilledWaybillListActivity activity, final JFWayBill bill, ImageView view1) {
        this.activity = activity;
        this.bill = bill;
        this.view = view1;
    }

    @Override
    public void onClick(View v) {
        if(activity.actionMenu != null) {
            activity.actionMenu.hide();
            activity.actionMenu.reset();
        }
        activity.selectedBill = bill;
        // The image view passed at construction is stored, not the clicked view v.
        activity.selectedView = view;
        activity.showActionMenu(activity.selectedView);
    }
}
