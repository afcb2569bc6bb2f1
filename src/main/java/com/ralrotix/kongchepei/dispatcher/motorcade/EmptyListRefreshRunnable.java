/*
 * Sets the driver list's sort mode to 2 and reloads it, the same steps as MenuSettingsTwoAction.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class EmptyListRefreshRunnable implements Runnable {

    final DriverListFragment motorcade;

    EmptyListRefreshRunnable(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public void run() {
        motorcade.sortMode = 2;
        motorcade.manualRefresh();
    }

}
