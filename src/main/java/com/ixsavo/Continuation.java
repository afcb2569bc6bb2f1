package com.ixsavo;

/**
 * A step that runs once a task has finished and receives that task.
 */
interface Continuation
{
    /**
     * What it returns, or throws, becomes the outcome of the task the continuation creates.
     */
    Object process(TaskResult task);
}
