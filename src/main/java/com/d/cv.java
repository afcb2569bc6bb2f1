/*
 * Builds a find or count request for one class and runs it off the main thread. Constraint methods
 * write into a where object, either as a plain encoded value for equality or as an operator object
 * such as {"$gt": 5} merged per key, while order, limit, skip and include are kept apart and join
 * only the parameters of a find. Each run builds the parameters afresh and derives a cache key
 * from them. The cache policy then decides whether a stored answer is read, whether the network
 * answer is stored, or neither. Found JSON objects are turned into BackendObjects before the
 * callback sees them.
 */
package com.d;

import com.ixsavo.BackendException;
import com.ixsavo.BackendObject;
import com.ixsavo.DummyLocationMarker;
import com.ixsavo.ServerCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A query on one class: constraints (a where object in the wire format), order, limit, skip and
 * included pointers; it finds or counts in the background, the cache policy deciding whether a
 * kept result may answer.
 */
public class cv
{
    private final String className;
    /**
     * Keys are field names or "$or" and "$relatedTo"; values are encoded equality values or
     * operator objects.
     */
    private JSONObject where = new JSONObject();
    private final List<String> order = new ArrayList<String>();
    private final Set<String> include = new LinkedHashSet<String>();
    /**
     * The default of -1 means no limit is sent; 0 is sent as a real limit.
     */
    private int limit = -1;
    /**
     * Sent only when above zero.
     */
    private int skip = 0;
    /**
     * The default neither reads a stored answer nor stores one.
     */
    private dj cachePolicy = dj.IGNORE_CACHE;

    public cv(String className)
    {
        this.className = className;
    }

    /**
     * The objects that match any of the queries.
     */
    public static cv a(List<cv> queries)
    {
        // The class comes from the first query, so an empty list throws IndexOutOfBoundsException;
        // only the where parts of the queries are used, not their order, limits or includes.
        cv query = new cv(queries.get(0).className);
        query.b(queries);
        return query;
    }

    // ---- constraints

    private cv put(String key, Object value)
    {
        try
        {
            where.put(key, value);
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    private cv addCondition(String key, String operator, Object value)
    {
        // A second operator on the same key joins the existing operator object:
        // whereGreaterThan("n", 1) then b("n", 9) gives {"n": {"$gt": 1, "$lt": 9}}. An equality
        // value already on the key is replaced, not combined.
        JSONObject condition = where.optJSONObject(key);
        if (condition == null || !isOperatorObject(condition))
            condition = new JSONObject();
        try
        {
            condition.put(operator, BackendObject.encode(value));
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        return put(key, condition);
    }

    private static boolean isOperatorObject(JSONObject json)
    {
        // Only the first key is checked, and an empty object counts as not an operator object.
        Iterator it = json.keys();
        return it.hasNext() && ((String) it.next()).startsWith("$");
    }

    /**
     * Equal to the value (against a list field: the list contains it).
     */
    public cv a(String key, Object value)
    {
        // Replaces any operator object on the key, so an equality and a range condition on one key
        // never combine.
        return put(key, BackendObject.encode(value));
    }

    public cv whereEqualTo(String key, Object value)
    {
        return a(key, value);
    }

    /**
     * One of the values.
     */
    public cv a(String key, Collection values)
    {
        // The values are put into an ArrayList so that encode receives a Collection.
        return addCondition(key, "$in", new ArrayList(values));
    }

    public cv whereContainedIn(String key, Collection values)
    {
        return a(key, values);
    }

    /**
     * Within the distance (km) of the point; the nearest come first.
     */
    public cv a(String key, DummyLocationMarker point, double maxDistanceInKilometers)
    {
        // The second call finds the operator object the first one made, so both operators end up
        // in one condition for the key.
        addCondition(key, "$nearSphere", point);
        return addCondition(key, "$maxDistanceInKilometers", maxDistanceInKilometers);
    }

    public cv b(String key, Object value)
    {
        return addCondition(key, "$lt", value);
    }

    public cv c(String key, Object value)
    {
        return addCondition(key, "$gt", value);
    }

    public cv whereGreaterThan(String key, Object value)
    {
        return c(key, value);
    }

    public cv b(String key, String prefix)
    {
        return addCondition(key, "$startsWith", prefix);
    }

    public cv c(String key, String substring)
    {
        return addCondition(key, "$contains", substring);
    }

    public cv d(String key, String regex)
    {
        return addCondition(key, "$regex", regex);
    }

    /**
     * Has a value under the key.
     */
    public cv g(String key)
    {
        return addCondition(key, "$exists", Boolean.TRUE);
    }

    /**
     * Also matches one of the queries.
     */
    public cv b(List<cv> queries)
    {
        // Each query's where object goes whole into the $or array; a second call replaces the
        // earlier $or.
        JSONArray or = new JSONArray();
        for (cv query : queries)
            or.put(query.where);
        return put("$or", or);
    }

    /**
     * Objects in the relation of the owner under the key.
     */
    public cv whereRelatedTo(BackendObject owner, String key)
    {
        try
        {
            // The owner is encoded as a pointer, so an owner without an id makes encode throw
            // IllegalArgumentException.
            return put("$relatedTo", new JSONObject().put("object", BackendObject.encode(owner)).put("key", key));
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- order, paging, includes

    public cv c(String key)
    {
        // Replaces every earlier sort key; e and f append secondary keys instead, so c("a") then
        // f("b") sends the order "a,-b".
        order.clear();
        order.add(key);
        return this;
    }

    public cv orderByAscending(String key)
    {
        return c(key);
    }

    public cv b(String key)
    {
        order.clear();
        // A leading "-" marks a descending key in the order text.
        order.add("-" + key);
        return this;
    }

    public cv orderByDescending(String key)
    {
        return b(key);
    }

    public cv e(String key)
    {
        order.add(key);
        return this;
    }

    public cv f(String key)
    {
        order.add("-" + key);
        return this;
    }

    public cv a(int limit)
    {
        this.limit = limit;
        return this;
    }

    public cv b(int skip)
    {
        this.skip = skip;
        return this;
    }

    /**
     * The pointed objects under the key come whole.
     */
    public cv a(String key)
    {
        // The set keeps each key once and in insertion order, so a("a"), a("b"), a("a") sends
        // "a,b".
        include.add(key);
        return this;
    }

    public cv include(String key)
    {
        return a(key);
    }

    public cv includeKey(String key)
    {
        return a(key);
    }

    public cv a(dj policy)
    {
        this.cachePolicy = policy;
        return this;
    }

    // ---- running

    private JSONObject params(boolean count)
    {
        JSONObject params = new JSONObject();
        try
        {
            if (className != null)
                params.put("className", className);
            params.put("where", where);
            // A count sends only className and where, so order, limit, skip and include change
            // neither the request nor its cache key.
            if (!count)
            {
                StringBuilder orderText = new StringBuilder();
                for (String key : order)
                    orderText.append(orderText.length() == 0 ? "" : ",").append(key);
                if (orderText.length() > 0)
                    params.put("order", orderText.toString());
                // The default of -1 is left out; any value from 0 up is sent.
                if (limit >= 0)
                    params.put("limit", limit);
                if (skip > 0)
                    params.put("skip", skip);
                StringBuilder includeText = new StringBuilder();
                for (String key : include)
                    includeText.append(includeText.length() == 0 ? "" : ",").append(key);
                if (includeText.length() > 0)
                    params.put("include", includeText.toString());
            }
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        return params;
    }

    private String cacheKey(String command)
    {
        // The key is the command plus the full parameter text, so any change to constraints, order
        // or paging selects a different cache entry.
        return command + ":" + params(command.equals("count"));
    }

    public boolean c()
    {
        // Looks only at the find entry and ignores the current cache policy.
        return ServerCommand.cachedResult(cacheKey("find")) != null;
    }

    public void d()
    {
        ServerCommand.clearCachedResult(cacheKey("find"));
    }

    private Object run(String command) throws BackendException, JSONException
    {
        String key = cacheKey(command);
        // CACHE_ELSE_NETWORK answers from the stored text when there is one; NETWORK_ONLY always
        // asks the server but still stores the answer under the key; IGNORE_CACHE neither reads
        // nor stores.
        if (cachePolicy == dj.CACHE_ELSE_NETWORK)
        {
            String cached = ServerCommand.cachedResult(key);
            // nextValue parses whichever shape was stored, an array for a find or a plain value
            // for a count.
            if (cached != null)
                return new JSONTokener(cached).nextValue();
        }
        ServerCommand serverCommand = new ServerCommand(command, params(command.equals("count")));
        serverCommand.retryEnabled = true;
        if (cachePolicy != dj.IGNORE_CACHE)
            serverCommand.cacheResultsUnder(key);
        return serverCommand.performAndWait();
    }

    /**
     * Finds the matching objects in the background.
     */
    public void a(i callback)
    {
        ServerCommand.inBackground(new Callable() {
            public Object call() throws Exception {
                // Each element must carry className, which fromJSON reads with getString; a
                // missing one fails the background call with a JSONException.
                JSONArray found = (JSONArray) run("find");
                List result = new ArrayList();
                for (int n = 0; n < found.length(); n++)
                    result.add(BackendObject.fromJSON(found.getJSONObject(n)));
                return result;
            }
        }, callback);
    }

    /**
     * Counts the matching objects in the background.
     */
    public void a(e_2 callback)
    {
        ServerCommand.inBackground(new Callable() {
            public Object call() throws Exception {
                return run("count");
            }
        }, callback);
    }
}
