/*
 * Scheduled job that completes the backoff Deferred with a null result once the retry delay has
 * passed, releasing the continuation waiting on it.
 */
package com.ixsavo;

class RetryTask implements Runnable
{
    final RetryPolicy retrier;
    final Deferred pending;
    
    RetryTask(RetryPolicy retrier, Deferred pending)
    {
        this.retrier = retrier;
        this.pending = pending;
    }
    
    @Override
    public void run()
    {
        pending.trySetResult(null);
    }
}
