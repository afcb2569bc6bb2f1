/*
 * Opens the driver detail screen for a tapped view whose tag holds a JFUserDriver, passing the
 * driver's object id as the "objectId" extra.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.model.JFUserDriver;

class DriverClickListener implements View.OnClickListener {
    final MapViewActivity activity;

    DriverClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //启动司机详细资料页面
        JFUserDriver driver = (JFUserDriver) view.getTag();
        final Intent detailIntent = new Intent();
        // The target is named by package and class strings, so it resolves only at runtime and a
        // rename is not caught at compile time.
        detailIntent.setClassName("com.ralrotix.kongchepei.shipper", "com.ralrotix.kongchepei.shipper.view.ShipperDriverDetailActivity");
        detailIntent.putExtra("objectId", driver.getObjectId());

        FreightHolder.setWeakRefIfEnabled(driver);
        activity.startActivity(detailIntent);
    }
}
