/*
 * Keeps one server object in memory and moves it to and from the JSON wire format. Setters record
 * pending work beside the plain field map (increment amounts, deleted keys, relation adds and
 * removes). A save first saves any unsaved or changed objects this one points to, then sends the
 * fields plus those operations and clears them once the answer is read. Fetch and fromJSON merge
 * server JSON into the fields through decode, and encode turns values back into wire form, sending
 * objects as pointers that need an id. A snapshot of the encoded fields taken after each save or
 * merge is how a pointed-to object is judged changed.
 */
package com.ixsavo;

import com.backend.BackendUser;
import com.d.dl;
import com.d.ej;
import com.d.ek;
import com.d.h;
import com.d.y;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object stored on the server: its class, id, dates and fields. Field values are plain values,
 * Date, DummyLocationMarker, other BackendObjects (pointers), List and Map; lists and maps are
 * returned as they are kept, so edits made to them go out with the next save.
 */
public class BackendObject
{
    /**
     * The host of the current server.
     */
    public static String serverHost;

    /**
     * Copied into each object constructed after it is set; while it is null, new objects get no
     * ACL.
     */
    private static y defaultACL;
    /**
     * When true, the constructor also grants the current user read and write in that copy.
     */
    private static boolean defaultACLWithCurrentUser;

    private final String className;
    /**
     * Null until saved or given; a null id makes saveCommand choose "create" and makes encode
     * refuse the object as a pointer.
     */
    private String objectId;
    private Date createdAt;
    private Date updatedAt;
    /**
     * Local values, including sums after increments; the LinkedHashMap keeps field order in the
     * encoded JSON and in the change snapshot.
     */
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();
    /**
     * Pending amount per key for the next save; the key's value in fields already includes it.
     */
    private final Map<String, Number> increments = new HashMap<String, Number>();
    /**
     * Keys sent as Delete operations; cleared by a successful save or by a fetch.
     */
    private final List<String> removedKeys = new ArrayList<String>();
    private final Map<String, dl> relations = new HashMap<String, dl>();
    private y acl;
    /**
     * False only for shells made from class and id until a fetch or merge fills them; s() fetches
     * only in that case.
     */
    private boolean dataAvailable;
    // The fields as last saved or fetched; a saved object whose fields differ is saved along with
    // an object pointing to it, as Parse saves changed children.
    private String savedFields;

    protected BackendObject(String className)
    {
        this.className = className;
        this.dataAvailable = true;
        if (defaultACL != null)
        {
            // The default is copied so that edits to one object's ACL reach neither the default
            // nor other objects.
            acl = defaultACL.copy();
            // BackendUser.C() may read the saved current user from the app's files the first time
            // it runs.
            BackendUser user = defaultACLWithCurrentUser ? BackendUser.C() : null;
            if (user != null && user.j() != null)
                acl.setUserAccess(user.j(), true, true);
        }
    }

    /**
     * A new object of the class.
     */
    public static BackendObject c(String className)
    {
        // Objects of "_User" come back as BackendUser, so its save command, extra parameters and
        // after-save hook apply to them.
        return "_User".equals(className) ? new BackendUser() : new BackendObject(className);
    }

    /**
     * An object known only by class and id; its fields come with a fetch.
     */
    public static BackendObject a(String className, String objectId)
    {
        BackendObject obj = c(className);
        // The shell carries no ACL, so a save of it sends none.
        obj.acl = null;
        obj.objectId = objectId;
        obj.dataAvailable = false;
        // With a snapshot of the empty fields, an untouched shell is not judged changed and is not
        // re-saved when another object points to it; setting a field on it does make it changed.
        obj.savedFields = obj.encodedFields();
        return obj;
    }

    /**
     * Saves every object in the background and then calls back once.
     */
    public static void a(final List<BackendObject> objects, final ek callback)
    {
        ServerCommand.inBackground(new Callable() {
            public Object call() throws Exception {
                // Each object gets its own in-progress map; an object shared by two of them is
                // saved once, because after the first save its snapshot matches. The first failure
                // ends the loop, and the objects before it stay saved.
                for (BackendObject obj : objects)
                    obj.save(new IdentityHashMap<BackendObject, Boolean>());
                return null;
            }
        }, callback);
    }

    /**
     * Fetches every object, waiting for the answers.
     */
    public static void fetchAll(List<BackendObject> objects) throws BackendException
    {
        // The fetches run one after another on the calling thread, and the first failure stops the
        // rest.
        for (BackendObject obj : objects)
            obj.fetch();
    }

    public static void setDefaultACL(y acl, boolean withAccessForCurrentUser)
    {
        defaultACL = acl;
        defaultACLWithCurrentUser = withAccessForCurrentUser;
    }

    // ---- save, fetch, delete

    public void a(final ek callback)
    {
        ServerCommand.inBackground(new Callable() {
            public Object call() throws Exception {
                save(new IdentityHashMap<BackendObject, Boolean>());
                return null;
            }
        }, callback);
    }

    public void o() throws BackendException
    {
        save(new IdentityHashMap<BackendObject, Boolean>());
    }

    public void a(final h callback)
    {
        ServerCommand.inBackground(new Callable() {
            public Object call() throws Exception {
                delete();
                return null;
            }
        }, callback);
    }

    public void u()
    {
        // No callback is passed, so a failure of this delete is not reported to the caller.
        ServerCommand.inBackground(new Callable() {
            public Object call() throws Exception {
                delete();
                return null;
            }
        }, null);
    }

    public void a(final ej callback)
    {
        ServerCommand.inBackground(new Callable() {
            public Object call() throws Exception {
                fetch();
                return BackendObject.this;
            }
        }, callback);
    }

    /**
     * Fetches the fields unless they are already here.
     */
    public BackendObject s() throws BackendException
    {
        // Locally created objects have their data available, so this fetches only shells known by
        // class and id.
        if (!w())
            fetch();
        return this;
    }

    public boolean w()
    {
        return dataAvailable;
    }

    /**
     * Saves the unsaved or changed objects this one points to first, then this one.
     */
    synchronized void save(Map<BackendObject, Boolean> saving) throws BackendException
    {
        // Marking this object before its children stops a cycle such as A pointing to B and B back
        // to A from recursing forever; callers pass an IdentityHashMap, so membership is by
        // reference.
        saving.put(this, Boolean.TRUE);
        List<BackendObject> children = new ArrayList<BackendObject>();
        // Pointers are gathered from nested lists and maps too, but not from inside the pointed
        // objects; those are reached when each child's own save runs.
        collectObjects(fields, children);
        // Objects waiting in relation adds or removes are saved first as well, because encodeOps
        // sends them as pointers that need an id.
        for (dl relation : relations.values())
            collectObjects(relation.pendingObjects(), children);
        for (BackendObject child : children)
        {
            // A child is saved when it has no id yet or its fields differ from its last snapshot,
            // unless it is already part of this save.
            if ((child.objectId == null || child.changed()) && !saving.containsKey(child))
                child.save(saving);
        }

        JSONObject params = new JSONObject();
        try
        {
            JSONObject data = new JSONObject();
            for (Map.Entry<String, Object> entry : fields.entrySet())
            {
                // A key with a pending increment is sent as an Increment operation instead of its
                // local sum: with n saved as 5 and an increment of 3, fields holds 8 but the save
                // sends amount 3.
                if (!increments.containsKey(entry.getKey()))
                    data.put(entry.getKey(), encode(entry.getValue()));
            }
            for (Map.Entry<String, Number> entry : increments.entrySet())
                data.put(entry.getKey(), new JSONObject().put("__op", "Increment").put("amount", entry.getValue()));
            for (String key : removedKeys)
                data.put(key, new JSONObject().put("__op", "Delete"));
            for (Map.Entry<String, dl> entry : relations.entrySet())
            {
                JSONObject op = entry.getValue().encodeOps();
                if (op != null)
                    data.put(entry.getKey(), op);
            }
            if (acl != null)
                data.put("ACL", acl.toJSON());
            params.put("className", className);
            if (objectId != null)
                params.put("objectId", objectId);
            params.put("data", data);
            // The subclass hook writes into the same data object after every field and operation,
            // so it can replace any key; BackendUser adds the password here on sign-up.
            addSaveParams(data);
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        // If this call throws, nothing below runs, so pending increments, deletes and relation
        // operations stay and go out again with the next save.
        JSONObject result = (JSONObject) new ServerCommand(saveCommand(), params).performAndWait();
        try
        {
            if (result.has("objectId"))
                objectId = result.getString("objectId");
            if (result.has("createdAt"))
                createdAt = parseDate(result.getString("createdAt"));
            if (result.has("updatedAt"))
                updatedAt = parseDate(result.getString("updatedAt"));
            // The server's value for an incremented key replaces the local sum; keys the answer
            // leaves out keep their local value.
            for (String key : increments.keySet())
            {
                if (result.has(key))
                    fields.put(key, decode(result.get(key)));
            }
            increments.clear();
            removedKeys.clear();
            for (dl relation : relations.values())
                relation.clearOps();
            // The snapshot is taken before afterSave, so a subclass that stores or reads the
            // object there sees it as unchanged.
            savedFields = encodedFields();
            afterSave(result);
        }
        catch (JSONException e)
        {
            // A malformed answer becomes a BackendException with code 100.
            throw new BackendException(100, "corrupted json: " + e.getMessage());
        }
    }

    /**
     * The command that saves this object.
     */
    protected String saveCommand()
    {
        // BackendUser overrides this to choose between "signup" and "update".
        return objectId == null ? "create" : "update";
    }

    /**
     * Adds what a subclass sends beside the fields.
     */
    protected void addSaveParams(JSONObject data) throws JSONException
    {
    }

    /**
     * Takes what a subclass reads from the answer to a save.
     */
    protected void afterSave(JSONObject result) throws JSONException
    {
    }

    synchronized void fetch() throws BackendException
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("className", className);
            params.put("objectId", objectId);
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        ServerCommand command = new ServerCommand("get", params);
        command.retryEnabled = true;
        JSONObject result = (JSONObject) command.performAndWait();
        try
        {
            // Only the fields the server no longer has are dropped before the merge, so another
            // thread reading the object meanwhile never finds it empty.
            Iterator<String> kept = fields.keySet().iterator();
            // Local keys that the server did not return are removed, including fields set here and
            // never saved.
            while (kept.hasNext())
                if (!result.has(kept.next()))
                    kept.remove();
            // Pending increments and deletes are dropped, and the merge overwrites every key the
            // server returns, so unsaved local edits are lost.
            increments.clear();
            removedKeys.clear();
            mergeFromServer(result);
        }
        catch (JSONException e)
        {
            throw new BackendException(100, "corrupted json: " + e.getMessage());
        }
    }

    void delete() throws BackendException
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("className", className);
            params.put("objectId", objectId);
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        // Only the server copy is removed; the id, fields and pending operations here are kept.
        new ServerCommand("delete", params).performAndWait();
    }

    // ---- fields

    /**
     * Sets a field.
     */
    public void a(String key, Object value)
    {
        // JSON values are first turned into Map and List; any pending increment or delete on the
        // key is cancelled, so the plain value is what the save sends.
        fields.put(key, normalize(value));
        increments.remove(key);
        removedKeys.remove(key);
    }

    /**
     * Adds the amount to a number field (on the server too, when saved).
     */
    public void a(String key, Number amount)
    {
        Object current = fields.get(key);
        // A missing or non-number value counts as 0. With n at 2, adding 3 stores 5 with 3
        // pending; adding 1.5 next stores 6.5 with 4.5 pending, both Double.
        Number base = current instanceof Number ? (Number) current : Integer.valueOf(0);
        fields.put(key, add(base, amount));
        Number pending = increments.get(key);
        increments.put(key, pending == null ? amount : add(pending, amount));
        // A pending delete of the key is cancelled, so the save sends the increment instead.
        removedKeys.remove(key);
    }

    /**
     * Appends the values to a list field.
     */
    public void a(String key, Collection values)
    {
        List list = h(key);
        // A field that is absent or not a list is replaced by a new empty list set through a(),
        // which also cancels pending operations on the key.
        if (list == null)
        {
            list = new ArrayList();
            a(key, (Object) list);
        }
        // Later appends change the kept list in place; no pending operation records them, but the
        // save sends the whole list and the snapshot comparison sees the change.
        for (Object value : values)
            list.add(normalize(value));
    }

    /**
     * Appends one value to a list field.
     */
    public void b(String key, Object value)
    {
        List list = new ArrayList();
        list.add(value);
        // The value is normalized when the collection form appends it.
        a(key, (Collection) list);
    }

    public void a(y acl)
    {
        this.acl = acl;
    }

    /**
     * Removes a field.
     */
    public void b(String key)
    {
        fields.remove(key);
        increments.remove(key);
        // A key removed twice is listed once; the value leaves fields at once.
        if (!removedKeys.contains(key))
            removedKeys.add(key);
    }

    public String c()
    {
        return className;
    }

    public Set<String> d()
    {
        // This is the live key set of the fields map, so removing from it drops fields without
        // recording a delete.
        return fields.keySet();
    }

    public void d(String id)
    {
        // Once an id is set, the next save is an update of that id.
        objectId = id;
    }

    public Date e()
    {
        return updatedAt;
    }

    public Date f()
    {
        return createdAt;
    }

    public String j()
    {
        return objectId;
    }

    public String getObjectId()
    {
        return j();
    }

    public Object s(String key)
    {
        return fields.get(key);
    }

    public String e(String key)
    {
        Object value = fields.get(key);
        // Each typed getter returns null, 0 or false when the field is absent or of another type,
        // with no conversion: a number stored as text gives 0 from k.
        return value instanceof String ? (String) value : null;
    }

    public String getString(String key)
    {
        return e(key);
    }

    public JSONArray g(String key)
    {
        Object value = fields.get(key);
        // A fresh JSONArray is encoded from the list, so edits to it do not reach the field; an
        // unsaved object inside makes encode throw.
        return value instanceof List ? (JSONArray) encode(value) : null;
    }

    public List h(String key)
    {
        Object value = fields.get(key);
        // Unlike g, this returns the kept list itself, so edits to it go out with the next save.
        return value instanceof List ? (List) value : null;
    }

    public Map i(String key)
    {
        Object value = fields.get(key);
        return value instanceof Map ? (Map) value : null;
    }

    public JSONObject j(String key)
    {
        Object value = fields.get(key);
        return value instanceof Map ? (JSONObject) encode(value) : null;
    }

    public int k(String key)
    {
        Object value = fields.get(key);
        // A Long or Double is narrowed by intValue, so 3.9 gives 3.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double l(String key)
    {
        Object value = fields.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public long m(String key)
    {
        Object value = fields.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public boolean n(String key)
    {
        Object value = fields.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public Date o(String key)
    {
        Object value = fields.get(key);
        return value instanceof Date ? (Date) value : null;
    }

    public BackendObject p(String key)
    {
        Object value = fields.get(key);
        return value instanceof BackendObject ? (BackendObject) value : null;
    }

    public DummyLocationMarker q(String key)
    {
        Object value = fields.get(key);
        return value instanceof DummyLocationMarker ? (DummyLocationMarker) value : null;
    }

    public synchronized dl r(String key)
    {
        // One relation per key is created on first use and then kept, so its pending adds and
        // removes build up until a save clears them.
        dl relation = relations.get(key);
        if (relation == null)
        {
            relation = new dl(this, key);
            relations.put(key, relation);
        }
        return relation;
    }

    // ---- encoding (the wire format of the stand-in server and the SDK)

    private static SimpleDateFormat dateFormat()
    {
        // A new formatter is made per call, since a SimpleDateFormat keeps parse state in its
        // instance; dates are UTC with milliseconds and a literal Z.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        df.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return df;
    }

    private static Date parseDate(String iso)
    {
        try
        {
            return dateFormat().parse(iso);
        }
        catch (ParseException e)
        {
            // An unparseable date string yields null rather than an exception, so the date ends up
            // null.
            return null;
        }
    }

    private static Number add(Number a, Number b)
    {
        // Whole numbers are summed as long and kept as Integer when the sum fits: 2 plus 3 gives
        // Integer 5, while Integer.MAX_VALUE plus 1 gives Long 2147483648. A Float or Double on
        // either side gives a Double, so 2 plus 0.5 is 2.5.
        boolean whole = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
        if (whole)
        {
            long sum = a.longValue() + b.longValue();
            if (sum == (int) sum)
                return Integer.valueOf((int) sum);
            return Long.valueOf(sum);
        }
        return Double.valueOf(a.doubleValue() + b.doubleValue());
    }

    /**
     * JSON values become Map and List, so that they can be edited in place.
     */
    private static Object normalize(Object value)
    {
        try
        {
            // Nested JSON is converted at every depth; JSONObject.NULL becomes null, and any other
            // value passes through unchanged.
            if (value instanceof JSONObject)
            {
                JSONObject json = (JSONObject) value;
                Map map = new LinkedHashMap();
                Iterator it = json.keys();
                while (it.hasNext())
                {
                    String key = (String) it.next();
                    map.put(key, normalize(json.get(key)));
                }
                return map;
            }
            if (value instanceof JSONArray)
            {
                JSONArray json = (JSONArray) value;
                List list = new ArrayList();
                for (int i = 0; i < json.length(); i++)
                    list.add(normalize(json.get(i)));
                return list;
            }
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static void collectObjects(Object value, List<BackendObject> out)
    {
        // Maps are searched by their values only, not their keys.
        if (value instanceof BackendObject)
            out.add((BackendObject) value);
        else if (value instanceof Map)
            collectObjects(((Map) value).values(), out);
        else if (value instanceof Collection)
        {
            for (Object item : (Collection) value)
                collectObjects(item, out);
        }
    }

    /**
     * The wire form of a value; objects go as pointers and must have been saved.
     */
    public static Object encode(Object value)
    {
        try
        {
            // Null and JSONObject.NULL both become JSON null.
            if (value == null || value == JSONObject.NULL)
                return JSONObject.NULL;
            if (value instanceof String || value instanceof Number || value instanceof Boolean)
                return value;
            if (value instanceof BackendObject)
            {
                BackendObject obj = (BackendObject) value;
                // A pointer needs an id, which is why save stores the objects it points to first.
                if (obj.objectId == null)
                    throw new IllegalArgumentException("unable to encode an unsaved " + obj.className);
                return new JSONObject().put("__type", "Pointer").put("className", obj.className).put("objectId", obj.objectId);
            }
            if (value instanceof Date)
                return new JSONObject().put("__type", "Date").put("iso", dateFormat().format((Date) value));
            if (value instanceof DummyLocationMarker)
            {
                DummyLocationMarker point = (DummyLocationMarker) value;
                return new JSONObject().put("__type", "GeoPoint").put("latitude", point.getLatitude()).put("longitude", point.getLongitude());
            }
            // An ACL value encodes to its map of read and write rights.
            if (value instanceof y)
                return ((y) value).toJSON();
            if (value instanceof Map || value instanceof JSONObject)
            {
                // A JSONObject is first turned into a Map so both shapes share one path; keys
                // become strings through String.valueOf.
                Map map = value instanceof Map ? (Map) value : (Map) normalize(value);
                JSONObject json = new JSONObject();
                for (Object entry : map.entrySet())
                    json.put(String.valueOf(((Map.Entry) entry).getKey()), encode(((Map.Entry) entry).getValue()));
                return json;
            }
            if (value instanceof Collection || value instanceof JSONArray)
            {
                Collection list = value instanceof Collection ? (Collection) value : (Collection) normalize(value);
                JSONArray json = new JSONArray();
                for (Object item : list)
                    json.put(encode(item));
                return json;
            }
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        // Any other type, such as a byte array, is rejected with its class name.
        throw new IllegalArgumentException("invalid type for a stored value: " + value.getClass().getName());
    }

    /**
     * The value of a wire form: dates, geo points, pointers and objects become their types.
     */
    public static Object decode(Object value) throws JSONException
    {
        if (value instanceof JSONObject)
        {
            JSONObject json = (JSONObject) value;
            String type = json.optString("__type", null);
            if ("Date".equals(type))
                return parseDate(json.getString("iso"));
            if ("GeoPoint".equals(type))
                return new DummyLocationMarker(json.getDouble("latitude"), json.getDouble("longitude"));
            // Each pointer becomes a new shell without fields, so two pointers to one id give two
            // separate objects until each is fetched.
            if ("Pointer".equals(type))
                return a(json.getString("className"), json.getString("objectId"));
            // An embedded full object, in the form toJSON writes, is rebuilt together with its
            // fields.
            if ("Object".equals(type))
                return fromJSON(json);
            // Any other object, including one with an unknown __type, becomes a Map of decoded
            // values.
            Map map = new LinkedHashMap();
            Iterator it = json.keys();
            while (it.hasNext())
            {
                String key = (String) it.next();
                map.put(key, decode(json.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray)
        {
            JSONArray json = (JSONArray) value;
            List list = new ArrayList();
            for (int i = 0; i < json.length(); i++)
                list.add(decode(json.get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * An object from its full wire form (className, objectId, dates and fields).
     */
    public static BackendObject fromJSON(JSONObject json) throws JSONException
    {
        // Built through the shell factory, so the result has no ACL; a missing objectId leaves the
        // id null.
        BackendObject obj = a(json.getString("className"), json.optString("objectId", null));
        obj.mergeFromServer(json);
        return obj;
    }

    /**
     * Takes the fields of a full wire form.
     */
    protected void mergeFromServer(JSONObject json) throws JSONException
    {
        // Keys not named in the JSON keep their current values; fetch removes those beforehand.
        Iterator it = json.keys();
        while (it.hasNext())
        {
            String key = (String) it.next();
            Object value = json.get(key);
            // The class, the type marker and the ACL in the JSON are never taken into the object.
            if (key.equals("className") || key.equals("__type") || key.equals("ACL"))
                continue;
            else if (key.equals("objectId"))
                objectId = json.getString(key);
            else if (key.equals("createdAt"))
                createdAt = parseDate(json.getString(key));
            else if (key.equals("updatedAt"))
                updatedAt = parseDate(json.getString(key));
            else
                fields.put(key, decode(value));
        }
        dataAvailable = true;
        // The data now counts as present and the snapshot is taken.
        savedFields = encodedFields();
    }

    private boolean changed()
    {
        // A null snapshot, meaning never saved, fetched or made as a shell, reads as unchanged;
        // save still stores such an object when its id is null.
        return savedFields != null && (!increments.isEmpty() || !removedKeys.isEmpty() || !savedFields.equals(encodedFields()));
    }

    private String encodedFields()
    {
        try
        {
            JSONObject data = new JSONObject();
            for (Map.Entry<String, Object> entry : fields.entrySet())
                data.put(entry.getKey(), encode(entry.getValue()));
            return data.toString();
        }
        catch (Exception e)
        {
            // points to an object not saved yet: counts as changed
            return null;
        }
    }

    /**
     * The full wire form of this object.
     */
    protected JSONObject toJSON() throws JSONException
    {
        JSONObject json = new JSONObject();
        // The type marker lets decode rebuild the object through fromJSON; dates are written as
        // plain strings, which mergeFromServer parses, and the ACL and pending operations are left
        // out.
        json.put("__type", "Object");
        json.put("className", className);
        if (objectId != null)
            json.put("objectId", objectId);
        if (createdAt != null)
            json.put("createdAt", dateFormat().format(createdAt));
        if (updatedAt != null)
            json.put("updatedAt", dateFormat().format(updatedAt));
        for (Map.Entry<String, Object> entry : fields.entrySet())
            json.put(entry.getKey(), encode(entry.getValue()));
        return json;
    }
}
