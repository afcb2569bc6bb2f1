/*
 * Callback pair for a request outcome: onSuccess gets a JSONObject, onError the exception.
 */
package com.ralrotix.kongchepei.request;

import org.json.JSONObject;

public interface ResponseListener {
	abstract void onSuccess(JSONObject jsonObject);
	abstract void onError(Exception e);
}
