/*
 * Click listener that only finishes the shipper detail activity it was given.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
    final ShipperDetailAcivity activity;
    
    ReturnClickListener(ShipperDetailAcivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
