/*
 * Takes a place lookup result for a batch of drivers, stores each known place in the driver list's
 * shared place table, and asks the list fragment to redraw if it still exists. Places come back in
 * the order of the ids sent, so the i-th place belongs to the i-th id. Server and user errors are
 * dropped.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFJSONResultCallback;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.common.JFPlaceLocationResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class PlacesQueryCallback implements JFJSONResultCallback {

    /**
     * Driver ids in request order; indexes here line up with the returned places.
     */
    private List targetIds = null;
    /**
     * Weak so a pending lookup does not keep a closed fragment alive.
     */
    private WeakReference motorcadeRef;

    public PlacesQueryCallback(DriverListFragment motorcade,
                               List driverIds) {
        targetIds = driverIds;
        motorcadeRef = new WeakReference(motorcade);
    }

    @Override
    public void onServerError(JFIOException e) {
        // Ignore.
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        JFPlaceLocationResult result = new JFPlaceLocationResult(jsonObject);
        if (result.getStatus() == 200) {
            boolean found = false;
            int i = 0;
            for (String place : (ArrayList<String>) result.getPlaces()) {
                // Entries equal to "NotAvaiable", ignoring case, are skipped but still advance i:
                // places A, NotAvaiable, B for ids d1, d2, d3 store d1 as A and d3 as B.
                if (place.compareToIgnoreCase("NotAvaiable") != 0) {
                    String driverId = (String) targetIds.get(i);
                    DriverListFragment.putPlace(driverId, place);
                    found = true;
                }
                i++;
            }
            // A redraw is asked only if at least one place was stored and the fragment has not
            // been collected.
            if (found) {
                DriverListFragment motorcade = (DriverListFragment) motorcadeRef.get();
                if (motorcade != null)
                    motorcade.scheduleRefresh();
            }
        }
    }

    @Override
    public void onUserError(JFUserException e) {
        // Ignore.
    }

}
