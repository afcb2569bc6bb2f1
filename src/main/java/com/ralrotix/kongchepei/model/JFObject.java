package com.ralrotix.kongchepei.model;

import com.backend.BackendException;
import com.ralrotix.kongchepei.controller.JFCallback;

import java.util.Date;

import org.json.JSONObject;

/**
 * Base of all model objects: key-value access plus sync and async persistence.
 */
public interface JFObject {

    public String getObjectId();

    public Object get(String key);

    public void put(String key, Object value);

    public Date getCreatedAt();

    public Date getLastUpdateAt();

    /**
     * Blocking save; throws BackendException on failure. saveInBackground reports through callback
     * instead.
     */
    public void save() throws BackendException;

    public void saveInBackground(JFCallback callback);

    public void delete(JFCallback callback);

    public void refreshInBackground(JFCallback callback);

    public Boolean isDirty();

    public JSONObject toJSONObject();

}
