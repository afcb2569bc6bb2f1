/*
 * Stand-in server's memory (see StandInServer): the stored objects by class in the wire format of
 * the app's SDK (className, objectId, createdAt, updatedAt, fields), relations, user passwords
 * and named record lists and values that endpoint groups keep (SMS sent, pushes,
 * files, ...). Everything is cleared by StandInServer.reset().
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store
{
    private final Map<String, Map<String, JSONObject>> classes = new HashMap<String, Map<String, JSONObject>>();
    private final Map<String, Set<String>> relations = new HashMap<String, Set<String>>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, List<Object>> records = new HashMap<String, List<Object>>();
    private final Map<String, Object> values = new HashMap<String, Object>();

    public synchronized void clear()
    {
        classes.clear();
        relations.clear();
        passwords.clear();
        records.clear();
        values.clear();
    }

    public static String now()
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df.format(new Date());
    }

    private static String newId()
    {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    private Map<String, JSONObject> table(String className)
    {
        Map<String, JSONObject> table = classes.get(className);
        if (table == null)
        {
            table = new LinkedHashMap<String, JSONObject>();
            classes.put(className, table);
        }
        return table;
    }

    /**
     * The stored object (the store's own copy), or null.
     */
    public synchronized JSONObject object(String className, String objectId)
    {
        return objectId == null ? null : table(className).get(objectId);
    }

    /**
     * The stored objects of a class, oldest first.
     */
    public synchronized List<JSONObject> objects(String className)
    {
        return new ArrayList<JSONObject>(table(className).values());
    }

    /**
     * Stores a new object with the fields (wire format, with operations) and returns it.
     */
    public synchronized JSONObject create(String className, JSONObject data) throws JSONException
    {
        JSONObject obj = new JSONObject();
        String id = newId();
        String now = now();
        obj.put("className", className);
        obj.put("objectId", id);
        obj.put("createdAt", now);
        obj.put("updatedAt", now);
        table(className).put(id, obj);
        apply(obj, data);
        return obj;
    }

    /**
     * Applies the fields and operations to a stored object; null if there is none.
     */
    public synchronized JSONObject update(String className, String objectId, JSONObject data) throws JSONException
    {
        JSONObject obj = object(className, objectId);
        if (obj == null)
            return null;
        apply(obj, data);
        obj.put("updatedAt", now());
        return obj;
    }

    public synchronized boolean delete(String className, String objectId)
    {
        boolean found = table(className).remove(objectId) != null;
        String owner = className + "/" + objectId + "/";
        relations.keySet().removeIf(k -> k.startsWith(owner));
        return found;
    }

    private void apply(JSONObject obj, JSONObject data) throws JSONException
    {
        Iterator it = data.keys();
        while (it.hasNext())
        {
            String key = (String) it.next();
            Object value = data.get(key);
            JSONObject op = value instanceof JSONObject ? (JSONObject) value : null;
            String opName = op == null ? null : op.optString("__op", null);
            if (opName == null)
                obj.put(key, value);
            else if (opName.equals("Delete"))
                obj.remove(key);
            else if (opName.equals("Increment"))
                obj.put(key, add(obj.opt(key), op.get("amount")));
            else if (opName.equals("Relation"))
            {
                Set<String> set = relation(obj.getString("className"), obj.getString("objectId"), key);
                JSONArray add = op.optJSONArray("add");
                for (int i = 0; add != null && i < add.length(); i++)
                    set.add(pointerKey(add.getJSONObject(i)));
                JSONArray remove = op.optJSONArray("remove");
                for (int i = 0; remove != null && i < remove.length(); i++)
                    set.remove(pointerKey(remove.getJSONObject(i)));
            }
            else
                throw new JSONException("unknown operation " + opName);
        }
    }

    private static Object add(Object current, Object amount)
    {
        Number a = current instanceof Number ? (Number) current : Integer.valueOf(0);
        Number b = (Number) amount;
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float)
            return a.doubleValue() + b.doubleValue();
        long sum = a.longValue() + b.longValue();
        return sum == (int) sum ? (Object) Integer.valueOf((int) sum) : (Object) Long.valueOf(sum);
    }

    private static String pointerKey(JSONObject pointer) throws JSONException
    {
        return pointer.getString("className") + "/" + pointer.getString("objectId");
    }

    private Set<String> relation(String className, String objectId, String key)
    {
        String k = className + "/" + objectId + "/" + key;
        Set<String> set = relations.get(k);
        if (set == null)
        {
            set = new LinkedHashSet<String>();
            relations.put(k, set);
        }
        return set;
    }

    /**
     * The objects in the relation of the owner under the key.
     */
    public synchronized List<JSONObject> related(String className, String objectId, String key)
    {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String member : relation(className, objectId, key))
        {
            String[] parts = member.split("/");
            JSONObject obj = object(parts[0], parts[1]);
            if (obj != null)
                out.add(obj);
        }
        return out;
    }

    // ---- users

    /**
     * The stored user with the username, or null.
     */
    public synchronized JSONObject userByName(String username)
    {
        for (JSONObject user : table("_User").values())
        {
            if (username.equals(user.optString("username", null)))
                return user;
        }
        return null;
    }

    public synchronized void setPassword(String userId, String password)
    {
        passwords.put(userId, password);
    }

    public synchronized boolean checkPassword(String userId, String password)
    {
        return password != null && password.equals(passwords.get(userId));
    }

    /**
     * A new session token; the stand-in checks no token, so none is kept.
     */
    public synchronized String openSession()
    {
        return "r:" + UUID.randomUUID().toString().replace("-", "");
    }

    // ---- what endpoint groups keep

    public synchronized void record(String name, Object entry)
    {
        List<Object> list = records.get(name);
        if (list == null)
        {
            list = new ArrayList<Object>();
            records.put(name, list);
        }
        list.add(entry);
    }

    public synchronized List<Object> records(String name)
    {
        List<Object> list = records.get(name);
        return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
    }

    public synchronized void put(String name, Object value)
    {
        values.put(name, value);
    }

    public synchronized Object get(String name)
    {
        return values.get(name);
    }
}
