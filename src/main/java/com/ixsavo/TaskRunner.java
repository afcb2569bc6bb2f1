package com.ixsavo;

import java.util.concurrent.Callable;

class TaskRunner implements Callable
{
    final ServerCommand owner;
    
    TaskRunner(ServerCommand owner)
    {
        this.owner = owner;
    }
    
    /**
     * prepare() runs on every execution, before any earlier request is checked for reuse.
     */
    public Void execute()
    {
        owner.prepare();
        // rebuild the request if there is none or it targets another host
        if(owner.request == null || !owner.request.getURI().getHost().equals(BackendObject.serverHost))
            owner.buildRequest();
        return null;
    }
    
    @Override
    public Object call()
    {
        return execute();
    }
}
