/*
 * Runs on the fragment's handler to redraw the map around the fragment's stored current location
 * and then show the map.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class LocationRefreshRunnable implements Runnable {

	final LocationUpdateListener listener;
	
	LocationRefreshRunnable(LocationUpdateListener locationUpdateListener) {
		listener = locationUpdateListener;
	}
	
	@Override
	public void run() {
        listener.fragment.updateMapLocation(listener.fragment.currentLocation);
        listener.fragment.mapController.show();
    }

}
