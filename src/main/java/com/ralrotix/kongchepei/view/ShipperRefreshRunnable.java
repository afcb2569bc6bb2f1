/*
 * Runs on the main handler after a shipper loads, calling showAboutMe and then loadPhoto on the
 * shipper detail activity.
 */
package com.ralrotix.kongchepei.view;

class ShipperRefreshRunnable implements Runnable {
    final ShipperFetchCallback listener;
    
    ShipperRefreshRunnable(ShipperFetchCallback l) {
        listener = l;
    }

    @Override
    public void run() {
        listener.activity.showAboutMe();
        listener.activity.loadPhoto();
    }
}
