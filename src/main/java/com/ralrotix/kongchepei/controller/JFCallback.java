package com.ralrotix.kongchepei.controller;

/**
 * Outcome callback: exactly one of the three methods is expected per operation.
 */
public interface JFCallback {

    /**
     * Called if the operation succeeds.
     */
    public void onSuccess();

    /**
     * Called if the operation fails because of a user error.
     */
    public void onUserError(JFUserException userError);

    /**
     * Called if the operation fails because of
     * some server-related error.
     */
    public void onServerError(JFIOException serverError);    
    
}
