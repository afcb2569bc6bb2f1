/*
 * Completes its TaskResult once: the try methods report false when the task has already finished,
 * while the set methods turn that case into an IllegalStateException, so the first completion
 * wins.
 */
package com.ixsavo;

/**
 * The writing side of a TaskResult: whoever holds it completes the task once.
 */
class Deferred
{
    private final TaskResult task;

    Deferred(TaskResult task)
    {
        this.task = task;
    }

    TaskResult getTask()
    {
        return task;
    }

    boolean trySetResult(Object result)
    {
        return task.complete(false, result, null);
    }

    boolean trySetError(Exception error)
    {
        return task.complete(false, null, error);
    }

    void setResult(Object result)
    {
        if (!trySetResult(result))
            throw new IllegalStateException("Cannot set the result of a completed task.");
    }

    void setError(Exception error)
    {
        if (!trySetError(error))
            throw new IllegalStateException("Cannot set the error of a completed task.");
    }

    /**
     * Cancellation leaves both result and error null.
     */
    void setCancelled()
    {
        if (!task.complete(true, null, null))
            throw new IllegalStateException("Cannot cancel a completed task.");
    }
}
