/*
 * Decides after each attempt whether to retry a command. A BackendException failure is retried
 * after the owner's retryDelay, using a Deferred that RetryTask completes on the shared scheduler,
 * followed by a RetryContinuation. Otherwise the task is passed through unchanged.
 */
package com.ixsavo;

import java.util.concurrent.TimeUnit;

class RetryPolicy implements Continuation
{
    final ServerCommand owner;
    
    RetryPolicy(ServerCommand owner)
    {
        this.owner = owner;
    }
    
    @Override
    public Object process(TaskResult task)
    {
        return retry(task);
    }
    
    public TaskResult retry(TaskResult task)
    {
        // When the command's own Deferred is already cancelled, a cancelled task is returned
        // before the count rises, so no retry is scheduled.
        if(((Deferred)owner.deferredRef.get()).getTask().isCancelled())
            return TaskResult.cancelled();
        owner.attempts++;
        // If the count starts at 0, the fifth failed attempt raises it to 5 and stops retrying, so
        // at most five requests are sent.
        if(task.isFaulted() && (task.getError() instanceof BackendException) && owner.retryEnabled && owner.attempts < 5)
        {
            Logger.info("com.parse.ParseCommand", (new StringBuilder()).append("Fetch failed. Waiting ").append(owner.retryDelay).append(" milliseconds before attempt #").append(owner.attempts + 1).toString());
            Deferred backoff = TaskResult.createDeferred();
            ServerCommand.scheduler.schedule(new RetryTask(this, backoff), owner.retryDelay, TimeUnit.MILLISECONDS);
            return backoff.getTask().continueWithTask(new RetryContinuation(this));
        } else
        {
            return task;
        }
    }
}
