/*
 * Long-press counterpart of the waybill tap handler: it resets any open menu, selects the waybill
 * and its image, and shows the action menu.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.ImageView;

import com.ralrotix.kongchepei.model.JFWayBill;

class FullfilledWaybillLongClickListener implements View.OnLongClickListener {
    final JFWayBill bill;
    final FullfilledWaybillListActivity activity;
    final ImageView view;

    FullfilledWaybillLongClickListener(FullfilledWaybillListActivity activity, final JFWayBill bill, ImageView view1) {
        this.activity = activity;
        this.bill = bill;
        this.view = view1;
    }

    @Override
    public boolean onLongClick(View view) {
        if(activity.actionMenu != null) {
            activity.actionMenu.hide();
            activity.actionMenu.reset();
        }
        activity.selectedBill = bill;
        // The field needs this. because the parameter named view shadows it.
        activity.selectedView = this.view;
        activity.showActionMenu(activity.selectedView);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
