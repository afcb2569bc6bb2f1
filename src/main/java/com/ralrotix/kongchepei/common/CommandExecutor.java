/*
 * Runs Task objects with the app context and a main-thread Handler, in one of three modes chosen
 * by two static flags. When not threaded, post runs the task at once on the caller's thread. When
 * threaded with useMainLooper, a worker thread runs its own Looper and tasks travel to
 * WorkerHandler as messages with what set to 1. When threaded without it, post appends to a
 * lock-guarded queue that the worker drains in order. init must be called before tasks run, and
 * start before threaded posts, because mainHandler and the worker's handler are created there.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CommandExecutor implements Runnable {
	private static CommandExecutor instance = null;
	public static CommandExecutor getInstance() {
		if (instance == null)
			instance = new CommandExecutor();
		return instance;
	}
	
    private static boolean useMainLooper = true;
    private static boolean threaded = false;
    
	private CommandExecutor() {
        queueNotEmpty = queueLock.newCondition();
	}

    Context appContext;
    Handler mainHandler;
    
	public void init(Context context) {
		appContext = context;
		mainHandler = new Handler(context.getMainLooper());
	}
	
    private final LinkedList taskQueue = new LinkedList();

	public void post(Task task) {
		if (threaded) {
			if (useMainLooper) {
	            Message message = new Message();
	            message.what = 1;
	            message.obj = task;
	            // looperHandler is volatile because the worker thread assigns it in run while
	            // posting threads read it here.
	            looperHandler.sendMessage(message);
			} else {
				final Lock lock = queueLock;
				lock.lock();
	            try {
	            	taskQueue.add(task);
	                queueNotEmpty.signal();
	            } finally {
	                lock.unlock();
	            }
			}
		} else {
	        task.execute2(appContext, mainHandler);
		}
	}
	
    private Thread workerThread;
    
    public void start() {
    	if (threaded) {
            workerThread = new Thread(this);
            workerThread.start();
    	}
    }
    
    public void stop() {
    	if (threaded) {
            // In queue mode the interrupt makes await throw, which ends run's loop without an
            // error.
            workerThread.interrupt();
    	}
    }
    
    public volatile Handler looperHandler;
    
    final Condition queueNotEmpty;
    final Lock queueLock = new ReentrantLock();

    Task takeTask() throws InterruptedException {
        final Lock lock = queueLock;
        lock.lock();
        try {
            // The loop checks the queue again after every wakeup, so a spurious wakeup never
            // reaches removeFirst on an empty queue.
            while (taskQueue.isEmpty())
                queueNotEmpty.await();
            return (Task)taskQueue.removeFirst();
        } finally {
            lock.unlock();
        }
    }

    public void run() {
        if (useMainLooper) {
            Looper.prepare();
            looperHandler = new WorkerHandler(this);
            Looper.loop();
        } else {
        	try {
		        for (;;) {
		            final Task task = this.takeTask();
		            task.execute2(appContext, mainHandler);
		        }
        	} catch (InterruptedException e) {
        	}
        }
    }
}
