/*
 * Click handler on a driver list row that phones the driver stored in the clicked view's tag, but
 * only when the dispatcher session has a group.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

import com.ralrotix.kongchepei.common.CallHelper;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFUser;

class PhoneCallClickListener2 implements View.OnClickListener {

    final DriverListFragment motorcade;

    PhoneCallClickListener2(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold a JFUser; a tag of another type throws ClassCastException.
        if (DispatcherSession.hasGroup(motorcade.getActivity()))
            CallHelper.callUser((JFUser) view.getTag());
    }

}
