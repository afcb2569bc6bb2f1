package com.d;

import com.backend.BackendUser;
import com.ixsavo.BackendException;

/**
 * Called on the main thread with the logged-in user, or with null and the exception.
 */
public abstract class p
{
    /**
     * Given the result of BackendUser's background login.
     */
    public abstract void done(BackendUser user, BackendException e);
}
