/*
 * Runs on the main handler and asks the pay activity to fetch the payment transaction.
 */
package com.ralrotix.kongchepei.view;

class PollTickRunnable implements Runnable {
    final PollTask task;
    
    PollTickRunnable(PollTask t) {
        task = t;
    }

    @Override
    public void run() {
        task.poller.activity.fetchPaymentTransaction();
    }
}
