package com.ralrotix.kongchepei.controller;

/**
 * Receives either a count or the failure that stopped it.
 */
public interface JFCountResultListener {

    /**
     * Called if the count succeeds.
     * @param countResult the count result
     */
    public void onCountResult(Integer countResult);

    /**
     * Called if the count fails.
     * @param exception the exception
     */
    public void onCountFailed(JFException exception);
    
}
