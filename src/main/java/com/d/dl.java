package com.d;

import com.ixsavo.BackendObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A relation of an object under a key: adds and removes go to the server with the owner's next
 * save; its query finds the related objects.
 */
public class dl
{
    private final BackendObject owner;
    private final String key;
    private String targetClass;
    private final List<BackendObject> added = new ArrayList<BackendObject>();
    private final List<BackendObject> removed = new ArrayList<BackendObject>();

    public dl(BackendObject owner, String key)
    {
        this.owner = owner;
        this.key = key;
    }

    /**
     * Adds the object to the relation.
     */
    public synchronized void a(BackendObject obj)
    {
        // The query class follows the last object added or removed. Before any add or remove, a()
        // builds a query without a class.
        targetClass = obj.c();
        // An add cancels a pending remove of the same object, and a remove cancels an add. Objects
        // match by identity, because BackendObject keeps Object's equals.
        removed.remove(obj);
        if (!added.contains(obj))
            added.add(obj);
    }

    /**
     * Removes the object from the relation.
     */
    public synchronized void b(BackendObject obj)
    {
        targetClass = obj.c();
        added.remove(obj);
        if (!removed.contains(obj))
            removed.add(obj);
    }

    /**
     * The query of the related objects.
     */
    public cv a()
    {
        cv query = new cv(targetClass);
        query.whereRelatedTo(owner, key);
        return query;
    }

    public synchronized List<BackendObject> pendingObjects()
    {
        // A save uses this list to save unsaved targets first, since they go out as pointers.
        List<BackendObject> all = new ArrayList<BackendObject>(added);
        all.addAll(removed);
        return all;
    }

    /**
     * The pending adds and removes as a save sends them, or null when there are none.
     */
    public synchronized JSONObject encodeOps() throws JSONException
    {
        // Returning null lets the save leave the key out entirely.
        if (added.isEmpty() && removed.isEmpty())
            return null;
        JSONArray add = new JSONArray();
        for (BackendObject obj : added)
            add.put(BackendObject.encode(obj));
        JSONArray remove = new JSONArray();
        for (BackendObject obj : removed)
            remove.put(BackendObject.encode(obj));
        return new JSONObject().put("__op", "Relation").put("add", add).put("remove", remove);
    }

    /**
     * Called only after the server has accepted a save.
     */
    public synchronized void clearOps()
    {
        added.clear();
        removed.clear();
    }
}
