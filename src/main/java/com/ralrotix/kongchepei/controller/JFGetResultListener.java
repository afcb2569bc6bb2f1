package com.ralrotix.kongchepei.controller;

/**
 * Receives either a query result or the failure.
 */
public interface JFGetResultListener {

    /**
     * Called if the query succeeds.
     * @param queryResult the result of query
     */
    public void onQueryResult(Object queryResult);

    /**
     * Called if the query fails.
     * @param exception the exception
     */
    public void onQueryFailed(JFException exception);
}
