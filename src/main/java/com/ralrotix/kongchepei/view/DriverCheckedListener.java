/*
 * Reacts to the class A driver checkbox being checked. It records DRIVER_CARRIER_MODE as the
 * pending carrier mode and opens a DriverInfoDialog prefilled with the activity's driver carrier
 * name and id; unchecking does nothing.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CompoundButton;

import com.ralrotix.kongchepei.widget.DriverInfoDialog;

class DriverCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BuyClassAInsuranceActivity activity;
	
	DriverCheckedListener(BuyClassAInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            activity.pendingCarrierMode = BuyClassAInsuranceActivity.DRIVER_CARRIER_MODE;
            
            String carrierName = activity.driverCarrierName;
            String carrierId = activity.driverCarrierId;
            // The activity is passed twice, once as the dialog's context and once as its second
            // argument.
            DriverInfoDialog di = new DriverInfoDialog(
            			activity, activity, carrierName, carrierId, true, false);
            di.show();
        }
	}

}
