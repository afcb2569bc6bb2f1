/*
 * Runs once the backoff wait completes: lets the owning command prepare for another attempt, then
 * returns the task of a new executeTask call, so that attempt's outcome replaces the failed one.
 */
package com.ixsavo;

class RetryContinuation implements Continuation
{
    final RetryPolicy retrier;
    
    RetryContinuation(RetryPolicy retrier)
    {
        this.retrier = retrier;
    }
    
    @Override
    public Object process(TaskResult task)
    {
        return continueWithNextTask(task);
    }
    
    public TaskResult continueWithNextTask(TaskResult task)
    {
        retrier.owner.prepareRetry();
        return retrier.owner.executeTask();
    }
}
