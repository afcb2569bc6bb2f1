package com.ralrotix.kongchepei.controller;

import java.util.List;

/**
 * Declares the same two callbacks as JFQueryResultListener, but the two types are unrelated, so
 * one cannot be passed where the other is expected.
 */
public interface JFQueryMultiResultListener {
    /**
     * Called with the result of a query.
     * @param results : the list of JFObject matching the query condition.
     */
    public void onQueryResult(List results);
    
    /**
     * Called when the query fails.
     * @param exception : the error of the query.
     */
    public void onQueryFailed(JFException exception);
}
