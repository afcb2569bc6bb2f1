package com.ralrotix.kongchepei.controller;

import org.json.JSONObject;

/**
 * Like JFCallback, but success also delivers the JSON result.
 */
public interface JFJSONResultCallback {

    /**
     * Called if the operation succeeds.
     */
    public void onSuccess(JSONObject result);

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
