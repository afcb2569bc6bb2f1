/*
 * Converts between org.json values and plain Java collections in both directions. toMap and toList
 * walk a JSONObject or JSONArray and pass every element through fromJson, which recurses into
 * nested objects and arrays, so the result holds only maps, lists, scalars and nulls. In the other
 * direction, toJSON sends maps to toJSONObject, which recurses into each value, and sends
 * iterables to toJSONArray.
 */
package com.ralrotix.kongchepei.model.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    private static Object fromJson(Object json) throws JSONException {
        // JSONObject.NULL is the library's marker for a JSON null, and it becomes a Java null in
        // the returned collections.
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        } else {
            return json;
        }
    }

    public static Map getMap(JSONObject json, String name) throws JSONException {
        return toMap(json.getJSONObject(name));
    }

    public static boolean isEmptyObject(JSONObject object) {
        // names() returns null when the object has no keys.
        return object.names() == null;
    }

    public static Object toJSON(Object object) throws JSONException {
        if (object instanceof Map) {
            Map map = (Map) object;
            return toJSONObject(map);
        } else if (object instanceof Iterable) {
            return toJSONArray((Iterable) object);
        } else {
            return object;
        }
    }

    public static JSONArray toJSONArray(Iterable iterable) {
        JSONArray result = new JSONArray();
        Iterator it = iterable.iterator();
        while(it.hasNext()) {
            // Elements are added as they are, without going through toJSON.
            result.put(it.next());
        }
        return result;
    }

    public static JSONObject toJSONObject(Map map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Object value = map.get(key);
            // Keys become their toString form, so an Integer key 5 becomes "5"; if two keys share
            // the same string form, only the later one is kept.
            jsonObject.put(key.toString(), JSONUtil.toJSON(value));
        }
        return jsonObject;
    }

    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    public static Map toMap(JSONObject object) throws JSONException {
        Map map = new HashMap();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }
}
