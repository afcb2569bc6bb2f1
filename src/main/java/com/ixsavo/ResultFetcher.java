/*
 * Continuation that ignores the previous task's outcome and returns a fresh task from the owning
 * command's executeTask, chaining the next request after that step.
 */
package com.ixsavo;

class ResultFetcher implements Continuation
{
    final ServerCommand owner;
    
    ResultFetcher(ServerCommand owner)
    {
        this.owner = owner;
    }
    
    @Override
    public Object process(TaskResult task)
    {
        return fetch(task);
    }
    
    public TaskResult fetch(TaskResult task)
    {
    	
        return owner.executeTask();
    }
}
