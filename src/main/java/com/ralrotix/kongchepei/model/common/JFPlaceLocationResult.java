/*
 * Parses a place lookup reply and exposes its status code, failure count and list of place
 * strings. Building from a string never throws: bad JSON leaves mObj null, and every getter checks
 * for that and falls back to a default (404 status, 0 failures, null list).
 */
package com.ralrotix.kongchepei.model.common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地点查询结果，包含 "status"、"list" 与 "fail"
 */

public class JFPlaceLocationResult extends JSONObjectSupport {

    // 解析失败时 mObj 为 null
    public JFPlaceLocationResult(String jsonStr) {
        try {
            mObj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            mObj = null;
        }
    }

    public JFPlaceLocationResult(JSONObject jo) {
        super(jo);
    }

    public enum Props {
        fail("fail"),
        /**
         * The constant named result maps to the JSON key status.
         */
        result("status"),
        list("list")
        ;

        private String col;
        Props(String name){
            col=name;
        }
        public String toString() {
            return col;
        }
    }


    public int getFailedCount() {
        int fail_cnt = 0;
        if (mObj != null) {
            try {
                // getInt throws when fail is absent or not an int; the message is printed and 0 is
                // returned.
                fail_cnt = mObj.getInt(Props.fail.toString());
            } catch (JSONException e) {
                System.out.println(e.getMessage());
            }
        }
        return fail_cnt;
    }

    // 没有结果时返回 404
    public int getStatus() {
        int status = 404;
        if (mObj != null) {
            try {
                status = mObj.getInt(Props.result.toString());
            } catch (JSONException e) {
                System.out.println(e.getMessage());
            }
        }
        return status;
    }

    public ArrayList getPlaces() {
        ArrayList place_list = null;
        if (mObj != null) {
            try {
                // The list exists before the array is read. If the list key is missing, the caller
                // gets an empty list, and if a later entry fails, the entries added so far; only a
                // null mObj gives null.
                place_list = new ArrayList();

                JSONArray arr = mObj.getJSONArray(Props.list.toString());
                for (int i=0 ; i<arr.length() ; i++) {
                    String e = arr.getString(i);
                    place_list.add(e);
                }
            } catch (JSONException e) {
                System.out.println(e.getMessage());
            }
        }
        return place_list;
    }
}
