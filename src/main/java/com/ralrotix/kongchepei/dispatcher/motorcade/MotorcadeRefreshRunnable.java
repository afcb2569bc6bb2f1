/*
 * Reloads the list of the receiver's fragment when run; DriverUpdateReceiver posts one on each
 * broadcast.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class MotorcadeRefreshRunnable implements Runnable {

    final DriverUpdateReceiver receiver;

    MotorcadeRefreshRunnable(DriverUpdateReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        receiver.motorcade.manualRefresh();
    }

}
