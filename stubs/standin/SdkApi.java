/*
 * Stand-in server's answer to the app's SDK commands (see StandInServer): POST
 * /kcpparse/api/<command> with a JSON body; the reply is one line, {"result":...} or
 * {"error":"...","code":n}. Commands: create, update, get, delete, find, count, signup, login,
 * logout. Queries take where (equality, list contains, pointer equality, $in, $lt, $gt,
 * $startsWith, $contains, $regex, $exists, $nearSphere with $maxDistanceInKilometers, $relatedTo,
 * $or, dotted keys into maps), order ("a,-b"; near sorts by distance after it), limit, skip and
 * include.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SdkApi implements HttpHandler
{
    /** Codes the app reads: 101 object not found / bad login, 200-202 sign-up, 141 other. */
    static final int OBJECT_NOT_FOUND = 101;
    static final int USERNAME_MISSING = 200;
    static final int PASSWORD_MISSING = 201;
    static final int USERNAME_TAKEN = 202;
    static final int INVALID_REQUEST = 141;

    static class Failure extends Exception
    {
        final int code;

        Failure(int code, String message)
        {
            super(message);
            this.code = code;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String command = exchange.getRequestURI().getPath().substring("/kcpparse/api/".length());
        JSONObject reply = new JSONObject();
        try
        {
            try
            {
                reply.put("result", run(command, StandInServer.readJson(exchange)));
            }
            catch (Failure e)
            {
                reply.put("error", e.getMessage());
                reply.put("code", e.code);
            }
            catch (JSONException e)
            {
                reply.put("error", "bad request: " + e.getMessage());
                reply.put("code", INVALID_REQUEST);
            }
        }
        catch (JSONException e)
        {
            throw new IOException(e);
        }
        StandInServer.reply(exchange, 200, reply.toString() + "\n");
    }

    Object run(String command, JSONObject body) throws JSONException, Failure
    {
        Store store = StandInServer.store();
        String className = body.optString("className", null);
        String objectId = body.optString("objectId", null);
        JSONObject data = body.optJSONObject("data");
        switch (command)
        {
            case "create":
            {
                JSONObject obj = store.create(className, data);
                return new JSONObject().put("objectId", obj.get("objectId"))
                        .put("createdAt", obj.get("createdAt")).put("updatedAt", obj.get("updatedAt"));
            }
            case "update":
            {
                JSONObject obj = store.update(className, objectId, data);
                if (obj == null)
                    throw new Failure(OBJECT_NOT_FOUND, "object not found for update");
                JSONObject result = new JSONObject().put("updatedAt", obj.get("updatedAt"));
                Iterator it = data.keys();
                while (it.hasNext())
                {
                    String key = (String) it.next();
                    JSONObject op = data.optJSONObject(key);
                    if (op != null && "Increment".equals(op.optString("__op")))
                        result.put(key, obj.get(key));
                }
                return result;
            }
            case "get":
            {
                JSONObject obj = store.object(className, objectId);
                if (obj == null)
                    throw new Failure(OBJECT_NOT_FOUND, "object not found");
                return wire(obj);
            }
            case "delete":
                if (!store.delete(className, objectId))
                    throw new Failure(OBJECT_NOT_FOUND, "object not found for delete");
                return new JSONObject();
            case "find":
            {
                List<JSONObject> found = find(store, className, body.optJSONObject("where"), body.optString("order", ""));
                int skip = body.optInt("skip", 0);
                int limit = body.optInt("limit", 100);
                JSONArray result = new JSONArray();
                String[] include = body.optString("include", "").split(",");
                for (int i = skip; i < found.size() && result.length() < limit; i++)
                {
                    JSONObject obj = wire(found.get(i));
                    for (String path : include)
                    {
                        if (path.length() > 0)
                            include(store, obj, path.split("\\."), 0);
                    }
                    result.put(obj);
                }
                return result;
            }
            case "count":
                return find(store, className, body.optJSONObject("where"), "").size();
            case "signup":
            {
                String username = data.optString("username", "");
                String password = data.optString("password", "");
                if (username.length() == 0)
                    throw new Failure(USERNAME_MISSING, "username is missing");
                if (password.length() == 0)
                    throw new Failure(PASSWORD_MISSING, "password is missing");
                synchronized (store)
                {
                    if (store.userByName(username) != null)
                        throw new Failure(USERNAME_TAKEN, "username " + username + " already taken");
                    data.remove("password");
                    JSONObject user = store.create("_User", data);
                    store.setPassword(user.getString("objectId"), password);
                    return new JSONObject().put("objectId", user.get("objectId"))
                            .put("createdAt", user.get("createdAt")).put("updatedAt", user.get("updatedAt"))
                            .put("sessionToken", store.openSession());
                }
            }
            case "login":
            {
                JSONObject user = store.userByName(body.optString("username", ""));
                if (user == null || !store.checkPassword(user.getString("objectId"), body.optString("password", null)))
                    throw new Failure(OBJECT_NOT_FOUND, "invalid login parameters");
                return wire(user).put("sessionToken", store.openSession());
            }
            case "logout":
                return new JSONObject();
            default:
                throw new Failure(INVALID_REQUEST, "unknown command " + command);
        }
    }

    /**
     * A copy of a stored object as it goes out (typed as a whole object).
     */
    static JSONObject wire(JSONObject stored) throws JSONException
    {
        JSONObject obj = new JSONObject(stored.toString());
        obj.put("__type", "Object");
        return obj;
    }

    private static void include(Store store, JSONObject obj, String[] path, int depth) throws JSONException
    {
        Object value = obj.opt(path[depth]);
        if (value instanceof JSONArray)
        {
            JSONArray list = (JSONArray) value;
            for (int i = 0; i < list.length(); i++)
            {
                Object full = expand(store, list.get(i), path, depth);
                list.put(i, full);
            }
        }
        else if (value != null)
            obj.put(path[depth], expand(store, value, path, depth));
    }

    private static Object expand(Store store, Object value, String[] path, int depth) throws JSONException
    {
        if (!(value instanceof JSONObject))
            return value;
        JSONObject pointer = (JSONObject) value;
        if (!"Pointer".equals(pointer.optString("__type")) && !"Object".equals(pointer.optString("__type")))
            return value;
        JSONObject stored = store.object(pointer.getString("className"), pointer.getString("objectId"));
        if (stored == null)
            return value;
        JSONObject full = wire(stored);
        if (depth + 1 < path.length)
            include(store, full, path, depth + 1);
        return full;
    }

    // ---- queries

    static List<JSONObject> find(Store store, String className, JSONObject where, String order) throws JSONException
    {
        if (where == null)
            where = new JSONObject();
        List<JSONObject> candidates;
        JSONObject relatedTo = where.optJSONObject("$relatedTo");
        if (relatedTo != null)
        {
            JSONObject owner = relatedTo.getJSONObject("object");
            candidates = store.related(owner.getString("className"), owner.getString("objectId"), relatedTo.getString("key"));
        }
        else
            candidates = store.objects(className);
        final List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject obj : candidates)
        {
            if ((className == null || className.equals(obj.getString("className"))) && matches(obj, where))
                found.add(obj);
        }
        final JSONObject near = nearPoint(where);
        if (near != null)
        {
            final String key = near.getString("key");
            Collections.sort(found, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distance(value(a, key), near), distance(value(b, key), near));
                }
            });
        }
        String[] keys = order.split(",");
        for (int i = keys.length - 1; i >= 0; i--)
        {
            if (keys[i].length() == 0)
                continue;
            final boolean descending = keys[i].startsWith("-");
            final String key = descending ? keys[i].substring(1) : keys[i];
            Collections.sort(found, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    int c = compareValues(value(a, key), value(b, key));
                    return descending ? -c : c;
                }
            });
        }
        return found;
    }

    private static JSONObject nearPoint(JSONObject where) throws JSONException
    {
        Iterator it = where.keys();
        while (it.hasNext())
        {
            String key = (String) it.next();
            JSONObject condition = where.optJSONObject(key);
            if (condition != null && condition.has("$nearSphere"))
                return new JSONObject(condition.getJSONObject("$nearSphere").toString()).put("key", key);
        }
        return null;
    }

    static boolean matches(JSONObject obj, JSONObject where) throws JSONException
    {
        Iterator it = where.keys();
        while (it.hasNext())
        {
            String key = (String) it.next();
            Object condition = where.get(key);
            if (key.equals("$relatedTo"))
                continue;
            if (key.equals("$or"))
            {
                JSONArray any = (JSONArray) condition;
                boolean one = false;
                for (int i = 0; i < any.length() && !one; i++)
                    one = matches(obj, any.getJSONObject(i));
                if (!one)
                    return false;
                continue;
            }
            Object value = value(obj, key);
            if (condition instanceof JSONObject && isOperators((JSONObject) condition))
            {
                if (!matchesOperators(value, (JSONObject) condition))
                    return false;
            }
            else if (!equalOrContains(value, condition))
                return false;
        }
        return true;
    }

    private static boolean isOperators(JSONObject condition)
    {
        Iterator it = condition.keys();
        return it.hasNext() && ((String) it.next()).startsWith("$");
    }

    private static boolean matchesOperators(Object value, JSONObject condition) throws JSONException
    {
        Iterator it = condition.keys();
        while (it.hasNext())
        {
            String op = (String) it.next();
            Object arg = condition.get(op);
            boolean ok;
            switch (op)
            {
                case "$in":
                {
                    JSONArray list = (JSONArray) arg;
                    ok = false;
                    for (int i = 0; i < list.length() && !ok; i++)
                        ok = equalOrContains(value, list.get(i));
                    break;
                }
                case "$lt":
                    ok = value != null && compareValues(value, arg) < 0;
                    break;
                case "$gt":
                    ok = value != null && compareValues(value, arg) > 0;
                    break;
                case "$startsWith":
                    ok = value instanceof String && ((String) value).startsWith((String) arg);
                    break;
                case "$contains":
                    ok = value instanceof String && ((String) value).contains((String) arg);
                    break;
                case "$regex":
                    ok = value instanceof String && Pattern.compile((String) arg).matcher((String) value).find();
                    break;
                case "$exists":
                    ok = (value != null) == ((Boolean) arg);
                    break;
                case "$nearSphere":
                {
                    double max = condition.optDouble("$maxDistanceInKilometers", Double.MAX_VALUE);
                    ok = value instanceof JSONObject && distance(value, (JSONObject) arg) <= max;
                    break;
                }
                case "$maxDistanceInKilometers":
                    ok = true;
                    break;
                default:
                    throw new JSONException("unknown operator " + op);
            }
            if (!ok)
                return false;
        }
        return true;
    }

    /**
     * The value under a key; a dotted key goes into maps. Absent or null gives null.
     */
    static Object value(JSONObject obj, String key)
    {
        Object value = obj;
        for (String part : key.split("\\."))
        {
            if (!(value instanceof JSONObject))
                return null;
            value = ((JSONObject) value).opt(part);
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static boolean equalOrContains(Object value, Object expected) throws JSONException
    {
        if (value instanceof JSONArray && !(expected instanceof JSONArray))
        {
            JSONArray list = (JSONArray) value;
            for (int i = 0; i < list.length(); i++)
            {
                if (same(list.get(i), expected))
                    return true;
            }
            return false;
        }
        return same(value, expected);
    }

    private static boolean same(Object a, Object b)
    {
        if (a == null || b == null || b == JSONObject.NULL)
            return (a == null) == (b == null || b == JSONObject.NULL);
        return compareValues(a, b) == 0;
    }

    /**
     * Numbers by value, dates by time, pointers and objects by class and id, the rest as text.
     */
    private static Object comparable(Object v)
    {
        if (v instanceof JSONObject)
        {
            JSONObject json = (JSONObject) v;
            String type = json.optString("__type");
            if (type.equals("Date"))
                return json.optString("iso");
            if (type.equals("Pointer") || type.equals("Object"))
                return json.optString("className") + "/" + json.optString("objectId");
        }
        if (v instanceof Number)
            return ((Number) v).doubleValue();
        return v == null ? null : v.toString();
    }

    static int compareValues(Object a, Object b)
    {
        Object ca = comparable(a);
        Object cb = comparable(b);
        if (ca == null || cb == null)
            return ca == null ? (cb == null ? 0 : -1) : 1;
        if (ca instanceof Double && cb instanceof Double)
            return Double.compare((Double) ca, (Double) cb);
        return ca.toString().compareTo(cb.toString());
    }

    static double distance(Object value, JSONObject point)
    {
        if (!(value instanceof JSONObject))
            return Double.MAX_VALUE;
        JSONObject geo = (JSONObject) value;
        double lat1 = Math.toRadians(geo.optDouble("latitude"));
        double lat2 = Math.toRadians(point.optDouble("latitude"));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(point.optDouble("longitude") - geo.optDouble("longitude"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
