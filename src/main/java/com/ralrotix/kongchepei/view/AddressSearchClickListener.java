/*
 * Handles the map screen's address search button. It hides the soft keyboard, then acts on the
 * text box. If the box is empty, it recenters the map on the device's last known location and
 * reloads nearby data. Otherwise it geocodes the typed text.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralrotix.kongchepei.location.LocationProvider;

class AddressSearchClickListener implements View.OnClickListener {
    final MapViewActivity activity;
    AddressSearchClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        boolean empty = TextUtils.isEmpty(activity.editTxt.getText().toString());
        if (empty) {
            // The activity's center is updated as well as the map, because later queries read this
            // field.
            activity.center = LocationProvider.getInstance().getLastLocation().getGeoPoint();
            activity.mapController.setCenter(activity.center);

            activity.createProgressDialog();
            activity.loadData();
        } else {
            activity.createProgressDialog();
            // The geocode result arrives later through the search object's listener.
            activity.search.geocode(activity.editTxt.getText().toString(), null);
        }
    }
}
