package com.ralrotix.kongchepei.controller;

import org.json.JSONObject;

/**
 * Like JFJSONResultCallback, but success also passes a date string along with the result.
 */
public interface JFJSONResultExCallback {

    /**
     * Called if the operation succeeds.
     */
    public void onSuccess(JSONObject result, String dateString);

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
