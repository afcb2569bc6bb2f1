/*
 * Maps between a JSON-backed object and a comma-separated string, with one field per name in the
 * OrderedProps list, in that order. fromSearchableStore parses such a string into the object's
 * live JSON and marks empty fields with WILD_CARD_VALUE. The two writers join the fields back
 * together and differ only in how they write that marker.
 */
package com.ralrotix.kongchepei.model.common;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryableFieldHelper {

    public static Integer WILD_CARD_VALUE = 1688;

    static void fromSearchableStore(JSONObjectSupport obj, OrderedProps propNameSupport, String value) {
        if (value != null) {
            JSONObject json = obj.getJson();
            String[] propNames = propNameSupport.getPropNames();
            // The limit keeps trailing empty fields and leaves any extra commas in the last field,
            // e.g. three names and "x,,y,z" give "x", "" and "y,z". With fewer fields than names,
            // indexing values throws ArrayIndexOutOfBoundsException, which the catch below does
            // not handle.
            String[] values = value.split(",", propNames.length);
            for (int i = 0; i < propNames.length; i++) {
                try {
                    if (values[i].length() != 0)
                        json.put(propNames[i], values[i]);
                    else
                        json.put(propNames[i], WILD_CARD_VALUE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("Failed to put the prop " + propNames[i] + " with value " + values[i]);
                }
            }
        }
    }

    static String toQueryableString(OrderedProps propNameSupport, JSONObjectSupport oss) {
        //unlike toSearchableString, WILD_CARD_VALUE entries are written as empty fields
        JSONObject json = oss.getJson();
        String[] propNames = propNameSupport.getPropNames();
        // At least one property name is needed, since propNames[0] is read directly. Absent keys
        // become empty fields, e.g. a="x", b=WILD_CARD_VALUE and c absent give "x,,".
        Object firstValue = json.opt(propNames[0]);
        String searchable = firstValue == null
                || (firstValue instanceof Integer && firstValue.equals(WILD_CARD_VALUE)) ? "" : firstValue.toString();
        for (int i = 1; i < propNames.length; i++) {
            Object value = json.opt(propNames[i]);
            if (value instanceof Integer && value.equals(WILD_CARD_VALUE)) {
                searchable += ",";
            } else {
                searchable += "," + (value == null ? "" : value.toString());
            }
        }
        return searchable;
    }

    static String toSearchableString(OrderedProps propNameSupport, JSONObjectSupport oss) {
        JSONObject json = oss.getJson();
        String[] propNames = propNameSupport.getPropNames();
        Object firstValue = json.opt(propNames[0]);
        // Here a WILD_CARD_VALUE entry is written as its number through toString.
        String searchable = firstValue == null ? "" : firstValue.toString();
        for (int i = 1; i < propNames.length; i++) {
            Object value = json.opt(propNames[i]);
            searchable += "," + (value == null ? "" : value.toString());
        }
        return searchable;
    }
}
