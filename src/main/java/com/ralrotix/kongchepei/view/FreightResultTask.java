/*
 * Applies a freight query result on the main thread. After closing the progress dialog it stores
 * the list, regroups the freights and redraws the overlays, in that order.
 */
package com.ralrotix.kongchepei.view;

import android.widget.Toast;

import java.util.List;

class FreightResultTask implements Runnable {
    final FreightQueryListener listener;
    final List freights;

    FreightResultTask(FreightQueryListener listener, List freights) {
        this.listener = listener;
        this.freights = freights;
    }

    @Override
    public void run() {
        listener.activity.cancelProgressDialog();

        if(freights != null && freights.size() > 0) {
            listener.activity.freights = freights;
            listener.activity.groupFreights();
            listener.activity.refreshOverlays();
        } else {
            listener.activity.freights = freights;
            listener.activity.groupFreights();
            listener.activity.refreshOverlays();
            Toast.makeText(listener.activity, listener.activity.getString(com.ralrotix.kongchepei.StringResources.search_no_match_freight), Toast.LENGTH_SHORT).show();
        }
    }
}
