/*
 * Posted to the activity's main handler by WayBillFetchListener, so refreshWayBillView runs on
 * that handler's thread.
 */
package com.ralrotix.kongchepei.view;

class RefreshRunnable2 implements Runnable {
    final WayBillFetchListener parent;

    RefreshRunnable2(WayBillFetchListener wraybillfetchlistener) {
        parent = wraybillfetchlistener;
    }

    public void run() {
        parent.activity.refreshWayBillView();
    }
}
