/*
 * Paces the payment-status polling. A Timer fires PollTask, and each startPolling call after the
 * first counts an attempt until the limit is passed.
 */
package com.ralrotix.kongchepei.view;

import java.util.Timer;

class PayProcessor {
    final PayCenterActivity activity;    
    final int maxPollCount;
    final int pollIntervalMillis;
    int pollCount;
    Timer timer;
    boolean polling;
    
    public PayProcessor(PayCenterActivity a) {
        activity = a;
        maxPollCount = 8;
        pollIntervalMillis = 15000;
        pollCount = 0;
        timer = null;
        polling = false;
    }
    
    // First call starts the poll timer; later calls count attempts and stop polling past the limit.
    public boolean startPolling() {
        if (!polling) {
            polling = true;
            timer = new Timer();
            // The first tick comes after 1 second, then one every 15 seconds.
            timer.schedule(new PollTask(this), 1000, 15000);
            return true;
        } else {            
            // The post-increment compares the old count, so later calls with counts 0 through 8
            // pass and the tenth later call stops polling. pollCount is not reset by stopPolling.
            if (pollCount++ <= maxPollCount) {
                return true;
            } else {
                stopPolling();
                return false;
            }
        }
    }
    
    /**
     * Cancelling the Timer stops further PollTask runs; a later startPolling creates a new Timer.
     */
    public void stopPolling() {
        polling = false;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }
}
