package com.d;

import com.ixsavo.BackendException;

import java.util.List;

/**
 * Called on the main thread with the objects a query found, or with the exception.
 */
public abstract class i
{
    /**
     * Given the result of cv's background find, one list.
     */
    public abstract void done(List objects, BackendException e);
}
