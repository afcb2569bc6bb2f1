package com.d;

import com.ixsavo.BackendException;

/**
 * Called on the main thread with the number of objects a query matches, or with the exception.
 */
public abstract class e_2
{
    /**
     * Given the result of cv's background count.
     */
    public abstract void done(int count, BackendException e);
}
