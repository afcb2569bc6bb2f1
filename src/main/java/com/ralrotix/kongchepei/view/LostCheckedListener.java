/*
 * Reacts to the class A lost checkbox being checked. It records LOST_CARRIER_MODE as the pending
 * carrier mode and opens a DriverInfoDialog prefilled with the activity's carrier name and id;
 * unchecking does nothing.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CompoundButton;

import com.ralrotix.kongchepei.widget.DriverInfoDialog;

class LostCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BuyClassAInsuranceActivity activity;
	
	LostCheckedListener(BuyClassAInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            activity.pendingCarrierMode = BuyClassAInsuranceActivity.LOST_CARRIER_MODE;
            String carrierName = activity.carrierName;
            String carrierId = activity.carrierId;
            // Same dialog as for the driver box, but with the general carrier values and true as
            // the last argument.
            DriverInfoDialog di = new DriverInfoDialog(
            			activity, activity, carrierName, carrierId, true, true);
            di.show();
        }
	}

}
