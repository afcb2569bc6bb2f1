/*
 * Continuation that copies a finished task's outcome onto the Deferred it was given, so whoever
 * holds that Deferred sees the same state.
 */
package com.ixsavo;

class ResultHandler implements Continuation
{
    final Deferred result;
    final ServerCommand owner;
    
    ResultHandler(ServerCommand owner, Deferred result)
    {
        this.owner = owner;
        this.result = result;
    }
    
    @Override
    public Object process(TaskResult task)
    {
        return handleResult(task);
    }
    
    public TaskResult handleResult(TaskResult task)
    {
    	
        // Cancellation is checked first, so a cancelled task is never reported as an error or a
        // result.
        if(task.isCancelled())
            result.setCancelled();
        else if(task.isFaulted())
            result.setError(task.getError());
        else
            result.setResult(task.getResult());
        return null;
    }
}
