/*
 * Timer callback that posts a poll tick to the main handler, so the fetch does not run on the
 * Timer thread.
 */
package com.ralrotix.kongchepei.view;

import java.util.TimerTask;

class PollTask extends TimerTask {
    final PayProcessor poller;
    
    PollTask(PayProcessor p) {
        poller = p;
    }

    @Override
    public void run() {
        poller.activity.mMainHandler.post(new PollTickRunnable(this));
    }
}
