/*
 * Holds read and write flags per user id, with "*" for everyone, and turns them into the JSON that
 * an object save sends under "ACL". A list set through a() becomes the default that every new
 * object receives a copy of.
 */
package com.d;

import com.ixsavo.BackendObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Access control list: who may read and write an object ("*" is everyone).
 */
public class y
{
    /**
     * Each value is a two-slot array, slot 0 for read and slot 1 for write; insertion order
     * carries into the JSON.
     */
    private final Map<String, boolean[]> access = new LinkedHashMap<String, boolean[]>();

    public y()
    {
    }

    /**
     * Whether everyone may read.
     */
    public void b(boolean allowed)
    {
        entry("*")[0] = allowed;
    }

    /**
     * Whether everyone may write.
     */
    public void c(boolean allowed)
    {
        entry("*")[1] = allowed;
    }

    /**
     * The ACL that new objects get; with the flag, the current user may also read and write them.
     */
    public static void a(y acl, boolean withAccessForCurrentUser)
    {
        BackendObject.setDefaultACL(acl, withAccessForCurrentUser);
    }

    public void setUserAccess(String userId, boolean read, boolean write)
    {
        // The array is edited in place, so both rights of the id are overwritten.
        boolean[] e = entry(userId);
        e[0] = read;
        e[1] = write;
    }

    private boolean[] entry(String id)
    {
        boolean[] e = access.get(id);
        if (e == null)
        {
            // A new id starts with both rights false, so setting read for "*" through b leaves
            // write false.
            e = new boolean[2];
            access.put(id, e);
        }
        return e;
    }

    public y copy()
    {
        y acl = new y();
        // The copy gets fresh arrays, so editing it leaves this list unchanged.
        for (Map.Entry<String, boolean[]> e : access.entrySet())
            acl.setUserAccess(e.getKey(), e.getValue()[0], e.getValue()[1]);
        return acl;
    }

    public JSONObject toJSON()
    {
        JSONObject json = new JSONObject();
        try
        {
            for (Map.Entry<String, boolean[]> e : access.entrySet())
            {
                JSONObject rights = new JSONObject();
                // False rights are left out; an id with both rights false still appears, as an
                // empty object.
                if (e.getValue()[0])
                    rights.put("read", true);
                if (e.getValue()[1])
                    rights.put("write", true);
                json.put(e.getKey(), rights);
            }
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
