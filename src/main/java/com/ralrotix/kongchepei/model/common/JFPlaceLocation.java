/*
 * Wraps a JSON object holding a place's longitude, latitude and address under the keys Lon, Lat
 * and Addr. Getters read leniently, and setters turn a JSONException from the underlying put into
 * an IllegalArgumentException.
 */
package com.ralrotix.kongchepei.model.common;

import org.json.JSONException;

/**
 * 地址信息：经纬度与地址
 */
public class JFPlaceLocation extends JSONObjectSupport {

    public enum Props {
        Lon("Lon"),
        Lat("Lat"),
        Addr("Addr")
        ;

        private String col;
        Props(String name){
            col=name;
        }
        public String toString() {
            return col;
        }
    }


    public String getAddr() {
        // A missing Addr reads as an empty string.
        return mObj.optString(Props.Addr.toString());
    }

    public void setAddr(String mAddr) {
        try {
            mObj.put(Props.Addr.toString(), mAddr);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * optDouble yields NaN when Lat is missing or not numeric, so a missing coordinate reads as
     * NaN rather than 0.
     */
    public double getLat() {
        return mObj.optDouble(Props.Lat.toString());
    }

    public void setLat(double mLat) {
        try {
            mObj.put(Props.Lat.toString(), mLat);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

    }

    public double getLon() {
        return mObj.optDouble(Props.Lon.toString());
    }

    public void setLon(double mLon) {
        try {
            mObj.put(Props.Lon.toString(), mLon);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
