/*
 * Declares the base persisted object. It gives key-value access, timestamps, save, delete and
 * refresh, plus a JSON form, and every model interface here builds on it.
 */
package com.ralrotix.kongchepei.model;

import com.ixsavo.BackendException;
import com.ralrotix.kongchepei.controller.JFCallback;

import java.util.Date;

import org.json.JSONObject;

public interface JFObject {

	/**
	 * These use the default enum toString, so the column name is the constant name itself:
	 * updatedAt.toString() is "updatedAt", as JFModelHelper uses it.
	 */
	public enum CommonProps {
		objectId, updatedAt, createdAt
	}

    public String getObjectId();

    public Object get(String key);

    public void put(String key, Object value);

    public Date getCreatedAt();

    public Date getLastUpdateAt();

    /**
     * save reports failure by throwing BackendException, while the background methods report only
     * through callback.
     */
    public void save() throws BackendException;

    public void saveInBackground(JFCallback callback);

    public void delete(JFCallback callback);

    public void refreshInBackground(JFCallback callback);

    public Boolean isDirty();

    public JSONObject toJSONObject();

}
