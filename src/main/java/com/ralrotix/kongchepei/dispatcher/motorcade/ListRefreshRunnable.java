package com.ralrotix.kongchepei.dispatcher.motorcade;

/**
 * Posted task that calls hideLoading on the owning fragment.
 */
class ListRefreshRunnable implements Runnable {

    final DriverListFragment motorcade;

    ListRefreshRunnable(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public void run() {
        motorcade.hideLoading();
    }

}
