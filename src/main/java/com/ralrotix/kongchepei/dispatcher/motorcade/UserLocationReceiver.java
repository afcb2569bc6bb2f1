/*
 * Receives location broadcasts for the driver list: fills in the fragment's current location from
 * the logged-in user when it has none or only a dummy one, then posts a map update if the list is
 * showing.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;

public class UserLocationReceiver extends BroadcastReceiver {

    final DriverListFragment motorcade;

    public UserLocationReceiver(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
        // A real location already held is kept, so later broadcasts do not replace it from the
        // user record.
        if (motorcade.currentLocation == null || motorcade.currentLocation.isDummyLocation()) {
            motorcade.currentLocation = currentUser.getLocation();
        }
        // Nothing is posted while paused, while the list is hidden or before the handler exists,
        // though currentLocation is still updated above.
        if (!motorcade.paused && motorcade.listVisible && motorcade.handler != null)
            motorcade.handler.post(new MotorcadeLocationRunnable(this));
    }


}
