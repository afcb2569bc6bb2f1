/*
 * Opens the driver detail screen when the map popup card is clicked. The driver comes from the
 * clicked view's tag, and the intent carries the same extras as a list-row click in
 * DriverListFragment.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;

class DriverCardClickListener implements View.OnClickListener {
    final DriverListFragment fragment;
    DriverCardClickListener(DriverListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        JFTeamMemberDriver driver = (JFTeamMemberDriver) v.getTag();
        // A view with no tag does nothing. FreightHolder receives the driver object itself before
        // the activity starts, alongside the id and interface class in the extras.
        if (driver != null) {
            Intent intent = new Intent(fragment.getActivity(),
                    DispatcherDriverUserDetailActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("team", driver.getTeamIdx());
            intent.putExtra("objectId", driver.getDriver().getObjectId());
            intent.putExtra("objectClass", JFObjectFactory.getInstance().implToInterface(driver.getDriver().getClass()));
            FreightHolder.setWeakRef(driver);
            fragment.startActivity(intent);
        }
    }
}
