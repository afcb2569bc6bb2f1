package com.d;

import com.ixsavo.BackendException;

/**
 * Called on the main thread when the operation has finished; the exception is null on success.
 */
public abstract class el
{
    /**
     * Given the result of BackendUser's background signup.
     */
    public abstract void done(BackendException e);
}
