/*
 * Wraps a single org.json JSONObject and gives subclasses typed access to it. The get methods turn
 * a JSONException, such as one for a missing key, into an unchecked IllegalArgumentException,
 * while the opt methods return the library's defaults. getJson hands out the wrapped object
 * itself, so changes made through it, as QueryableFieldHelper makes, show up in this wrapper.
 */
package com.ralrotix.kongchepei.model.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectSupport {

    protected JSONObject mObj;

    protected JSONObjectSupport() {
        mObj = new JSONObject();
    }

    protected JSONObjectSupport(JSONObject mainObj) {
        mObj = mainObj;
    }

    protected Boolean getBoolean(String key) {
        try {
            return mObj.getBoolean(key);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected Integer getInt(String key) {
        try {
            return mObj.getInt(key);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected JSONObject getJSONObject(String key) {
        return mObj.optJSONObject(key);
    }

    public JSONObject getJson() { return mObj; }

    protected Long getLong(String key) {
        try {
            return mObj.getLong(key);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected String getString(String key) {
        try {
            return mObj.getString(key);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * False only when a null JSONObject was passed to the wrapping constructor.
     */
    public boolean isValidObject() {
        return mObj != null;
    }

    /**
     * A missing or non-numeric key yields 0 rather than an exception; optString likewise yields an
     * empty string.
     */
    protected Integer optInt(String key) {
        return mObj.optInt(key);
    }

    protected Long optLong(String key) {
        return mObj.optLong(key);
    }

    protected String optString(String key) {
        return mObj.optString(key);
    }

    protected void put(String key, int value) {
        try {
            mObj.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Null values are skipped, so the key stays absent, or keeps any earlier value, instead of
     * being stored.
     */
    protected void put(String key, Object value) {
        try {
            if (value != null) mObj.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
