/*
 * Handler on CommandExecutor's worker Looper that runs each posted Task with the executor's
 * context and main handler.
 */
package com.ralrotix.kongchepei.common;

import android.os.Handler;
import android.os.Message;

class WorkerHandler extends Handler {
    final CommandExecutor owner;

    WorkerHandler(CommandExecutor owner) {
        // super() binds to the Looper of the worker thread that calls this constructor in
        // CommandExecutor.run.
        super();
        this.owner = owner;
    }
    
    public void handleMessage(Message message) {
        if (message.what == 1 && message.obj instanceof Task) {
            Task task = (Task)message.obj;
            task.execute2(owner.appContext, owner.mainHandler);
        }
    }
}
