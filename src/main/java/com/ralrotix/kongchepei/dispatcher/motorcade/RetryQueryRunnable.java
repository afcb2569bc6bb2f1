/*
 * Runs the driver list's query result handling with a null result when run.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class RetryQueryRunnable implements Runnable {

    final DriverListFragment motorcade;

    RetryQueryRunnable(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public void run() {
        motorcade.onQueryResult(null);
    }

}
