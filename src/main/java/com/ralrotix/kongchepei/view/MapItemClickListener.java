/*
 * Opens the freight detail screen for a tapped map list row. It reads the freight from the row
 * view's tag and chooses the screen by the user's role.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFUserDriver;

class MapItemClickListener implements AdapterView.OnItemClickListener {
    final MapViewActivity activity;
    
    MapItemClickListener(MapViewActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
        JFFreight freight = (JFFreight) view.getTag();
        // Drivers get the driver app's detail activity; every other user gets the dispatcher
        // detail with create_bill set to true.
        if (activity.currentUser instanceof JFUserDriver) {
            Intent i = new Intent();
            i.setClassName("com.ralrotix.kongchepei.driver", "com.ralrotix.kongchepei.driver.view.DriverFreightDetailActivity");
            i.putExtra("objectId", freight.getObjectId());
            // Besides the objectId extra, the freight object itself is handed over through
            // FreightHolder.
            FreightHolder.setWeakRefIfEnabled(freight);
            activity.startActivity(i);
        } else {
            Intent i = new Intent();
            i.setClassName("com.ralrotix.kongchepei.dispatcher", "com.ralrotix.kongchepei.dispatcher.freight.DispatcherFreightDetailActivity");
            i.putExtra("objectId", freight.getObjectId());
            i.putExtra("create_bill", true);
            FreightHolder.setWeakRefIfEnabled(freight);
            activity.startActivity(i);
        }
    }
}
