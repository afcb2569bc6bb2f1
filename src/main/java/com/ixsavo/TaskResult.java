/*
 * A small promise library: a Deferred completes a TaskResult once, and completion hands every
 * continuation registered so far to the shared executor. continueWith and continueWithTask chain
 * new tasks whose outcome comes from a continuation's return value or returned task; onSuccess and
 * onSuccessTask build on continueWithTask and skip the continuation for failed or cancelled tasks.
 * Waiting threads are woken through the task's monitor.
 */
package com.ixsavo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The outcome of an asynchronous step: a result, an error or cancellation. Continuations run on
 * the background executor once the task has finished.
 */
class TaskResult
{
    /**
     * Daemon threads named com.ixsavo, so pending work does not keep the process from exiting.
     */
    static final ThreadFactory daemons = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "com.ixsavo");
            t.setDaemon(true);
            return t;
        }
    };
    /**
     * A cached pool starts a new thread when none is idle, so work is not queued behind busy
     * threads.
     */
    static final ExecutorService executor = Executors.newCachedThreadPool(daemons);

    private boolean completed;
    private boolean cancelled;
    private Object result;
    private Exception error;
    /**
     * Set to null at completion; whenDone checks completed before touching it.
     */
    private List<Runnable> continuations = new ArrayList<Runnable>();

    static Deferred createDeferred()
    {
        return new Deferred(new TaskResult());
    }

    static TaskResult cancelled()
    {
        Deferred deferred = createDeferred();
        deferred.setCancelled();
        return deferred.getTask();
    }

    static TaskResult callInBackground(final Callable callable)
    {
        final Deferred deferred = createDeferred();
        executor.execute(new Runnable() {
            public void run() {
                try {
                    // The callable's return value becomes the result and any exception it throws
                    // becomes the error.
                    deferred.setResult(callable.call());
                } catch (Exception e) {
                    deferred.setError(e);
                }
            }
        });
        return deferred.getTask();
    }

    synchronized boolean isCancelled()
    {
        return cancelled;
    }

    synchronized boolean isFaulted()
    {
        // Only a non-null error counts as failure, so a task completed with no result and no error
        // is a success.
        return error != null;
    }

    synchronized Object getResult()
    {
        return result;
    }

    synchronized Exception getError()
    {
        return error;
    }

    synchronized void waitForCompletion() throws InterruptedException
    {
        // Loops because wait may return spuriously; the notifyAll in complete ends it.
        while (!completed)
            wait();
    }

    boolean complete(boolean cancel, Object value, Exception e)
    {
        List<Runnable> toRun;
        synchronized (this)
        {
            // A second completion changes nothing and reports false, which Deferred turns into its
            // try or set behaviour.
            if (completed)
                return false;
            completed = true;
            cancelled = cancel;
            result = value;
            error = e;
            // The list is taken under the lock, so a whenDone racing with completion either landed
            // in it earlier or sees completed and runs its step directly; no step is lost or run
            // twice.
            toRun = continuations;
            continuations = null;
            notifyAll();
        }
        for (Runnable r : toRun)
            executor.execute(r);
        return true;
    }

    private void whenDone(Runnable r)
    {
        synchronized (this)
        {
            // Check and add happen under the same lock that complete uses, so a step is never
            // added after the list has been taken.
            if (!completed)
            {
                continuations.add(r);
                return;
            }
        }
        executor.execute(r);
    }

    /**
     * Runs the continuation whatever the outcome; its return value (or exception) is the new
     * task's outcome.
     */
    TaskResult continueWith(final Continuation continuation)
    {
        final Deferred next = createDeferred();
        whenDone(new Runnable() {
            public void run() {
                try {
                    next.setResult(continuation.process(TaskResult.this));
                } catch (Exception e) {
                    next.setError(e);
                }
            }
        });
        return next.getTask();
    }

    /**
     * Runs the continuation whatever the outcome; the task it returns gives the new task's
     * outcome.
     */
    TaskResult continueWithTask(final Continuation continuation)
    {
        final Deferred next = createDeferred();
        whenDone(new Runnable() {
            public void run() {
                TaskResult inner;
                try {
                    inner = (TaskResult) continuation.process(TaskResult.this);
                } catch (Exception e) {
                    next.setError(e);
                    return;
                }
                // A continuation returning null ends the chain with a null result.
                if (inner == null)
                {
                    next.setResult(null);
                    return;
                }
                inner.whenDone(new Runnable() {
                    public void run() {
                        // The new task takes the inner task's outcome, cancellation and error
                        // included.
                        next.getTask().copyFrom(inner);
                    }
                });
            }
        });
        return next.getTask();
    }

    /**
     * Like continueWith, but a failed or cancelled task is passed on without running the
     * continuation.
     */
    TaskResult onSuccess(final Continuation continuation)
    {
        return continueWithTask(new Continuation() {
            public Object process(TaskResult task) {
                // Returning the task itself makes continueWithTask copy its failure or
                // cancellation unchanged.
                if (task.isFaulted() || task.isCancelled())
                    return task;
                return task.continueWith(continuation);
            }
        });
    }

    /**
     * Like continueWithTask, but a failed or cancelled task is passed on without running the
     * continuation.
     */
    TaskResult onSuccessTask(final Continuation continuation)
    {
        return continueWithTask(new Continuation() {
            public Object process(TaskResult task) {
                if (task.isFaulted() || task.isCancelled())
                    return task;
                return task.continueWithTask(continuation);
            }
        });
    }

    private void copyFrom(TaskResult other)
    {
        complete(other.isCancelled(), other.getResult(), other.getError());
    }
}
