/*
 * Rebuilds the waybill and refreshes the screen whenever a spinner item is picked, passing its
 * position to generateWaybillAndSetGui. Clearing the selection leaves everything unchanged.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.view.View;
import android.widget.AdapterView;

class DriverSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    
    DispatcherCreateWaybillToDriverActivity activity;
    
    DriverSpinnerSelectListener(DispatcherCreateWaybillToDriverActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.generateWaybillAndSetGui(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
