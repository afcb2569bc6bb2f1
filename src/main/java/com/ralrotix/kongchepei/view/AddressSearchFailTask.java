/*
 * Posted to the map activity's main handler after a failed geocode. It closes the search's
 * progress dialog and shows a long toast saying no address matched.
 */
package com.ralrotix.kongchepei.view;

import android.widget.Toast;

class AddressSearchFailTask implements Runnable {
    final AddressSearchListener listener;

    AddressSearchFailTask(AddressSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.cancelProgressDialog();
        Toast.makeText(listener.activity, listener.activity.getString(com.ralrotix.kongchepei.StringResources.search_no_match_address), Toast.LENGTH_LONG).show();
    }
}
