/*
 * Runnable whose only effect is finishing the waybill detail activity when it runs.
 */
package com.ralrotix.kongchepei.view;

class FinishActivityRunnable implements Runnable {
    final WayBillDetailActivity activity;

    FinishActivityRunnable(WayBillDetailActivity a) {
        activity = a;
    }

    public void run() {
        activity.finish();
    }
}
