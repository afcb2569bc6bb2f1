/*
 * Keeps a compact view of a waybill in a JSON object under single-letter keys: the object id, the
 * destination address, and the searchable-string forms of the destination city and location. It
 * can be built from a JFWayBill, from existing JSON, or from the four raw values. The getters read
 * the keys back and rebuild the city and location from their strings.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFWayBill;

import org.json.JSONObject;

public class JFWayBillLightInfo extends JSONObjectSupport {

    public enum WProps {
        ObjId("A"),
        DestAddress("B"),
        DestLoc("C"),
        DestCity("D");

        private String col;
        WProps(String col) {
            this.col = col;
        }

        @Override
        public String toString() {
            return col;
        }

        /**
         * Gives a dotted path to the key, e.g. DestAddress.dotNotion("info") returns "info.B".
         */
        public String dotNotion(String firstHalf) {
            return firstHalf + "." + toString();
        }
    }

    public JFWayBillLightInfo(JFWayBill je) {
        super();
        put(WProps.ObjId.toString(), je.getObjectId());
        put(WProps.DestAddress.toString(), je.getDestAddress());
        put(WProps.DestCity.toString(), je.getDestinationCity() == null ? null : je.getDestinationCity().toSearchableString());
        put(WProps.DestLoc.toString(), je.getDestLoc()  != null ? je.getDestLoc().toSearchableString() : null);
    }

    public JFWayBillLightInfo(JSONObject mainObj) {
        super(mainObj);
    }

    /**
     * A missing key makes getString throw IllegalArgumentException, and both catch blocks turn
     * that, or any other failure, into an empty string.
     */
    public String getDestAddress() {
        try {
            return getString(WProps.DestAddress.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public JFCityLocation getDestCity() {
        // A city that was null when stored never reached the JSON, so for it getString throws
        // IllegalArgumentException here.
        String cityAsString = getString(WProps.DestCity.toString());
        return cityAsString != null ? new JFCityLocation(cityAsString) : null;
    }

    public JFGeoLocation getDestLoc() {
        String locAsString = getString(WProps.DestLoc.toString());
        return locAsString != null ? new JFGeoLocation(locAsString) : null;
    }

    public String getWayBillObjectId() {
        return getString(WProps.ObjId.toString());
    }

    public JFWayBillLightInfo(String objectId, String destinationAddress, String destinationCity, String destinationLoc) {
        put(WProps.ObjId.toString(), objectId);
        put(WProps.DestAddress.toString(), destinationAddress);
        put(WProps.DestCity.toString(), destinationCity);
        put(WProps.DestLoc.toString(), destinationLoc);
    }
}
