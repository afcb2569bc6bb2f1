/*
 * Moves the driver list's map to the fragment's stored current location and shows it;
 * UserLocationReceiver posts this after updating that location.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class MotorcadeLocationRunnable implements Runnable {

    final UserLocationReceiver receiver;

    MotorcadeLocationRunnable(UserLocationReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        receiver.motorcade.updateMapLocation(receiver.motorcade.currentLocation);
        receiver.motorcade.mapController.show();
    }

}
