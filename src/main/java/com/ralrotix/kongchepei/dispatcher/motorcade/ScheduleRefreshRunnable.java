/*
 * Tells the driver list's adapter its data changed so the rows are redrawn.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class ScheduleRefreshRunnable implements Runnable {

    final DriverListFragment motorcade;

    ScheduleRefreshRunnable(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public void run() {
        motorcade.adapter.notifyDataSetChanged();
    }

}
