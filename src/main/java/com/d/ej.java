package com.d;

import com.ixsavo.BackendException;
import com.ixsavo.BackendObject;

/**
 * Called on the main thread with the refreshed object, or with the exception.
 */
public abstract class ej
{
    /**
     * Given the result of BackendObject's background fetch with a callback.
     */
    public abstract void done(BackendObject obj, BackendException e);
}
