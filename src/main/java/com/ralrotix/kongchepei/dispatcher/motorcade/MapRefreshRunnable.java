/*
 * Centers the driver list's map on the user and then shows the map, in that order, when run.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class MapRefreshRunnable implements Runnable {

    final DriverListFragment motorcade;

    MapRefreshRunnable(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public void run() {
        motorcade.locateUser();
        motorcade.mapController.show();
    }

}
