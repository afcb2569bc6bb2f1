/*
 * Adds one more key, "E", holding the waybill's last update time; both value-taking constructors
 * write it after the parent's four keys.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFWayBill;

import org.json.JSONObject;

public class JFWaybillLightInfoEx extends JFWayBillLightInfo {

    public enum WExProps {
        UpdateDate("E");

        private String col;
        WExProps(String col) {
            this.col = col;
        }

        @Override
        public String toString() {
            return col;
        }

        /**
         * e.g. dotNotion("info") returns "info.E".
         */
        public String dotNotion(String firstHalf) {
            return firstHalf + "." + toString();
        }
    }

    public JFWaybillLightInfoEx(JFWayBill je) {
        super(je);
        put(WExProps.UpdateDate.toString(), je.getLastUpdateAt());
    }

    public JFWaybillLightInfoEx(JSONObject mainObj) {
        super(mainObj);
    }

    /**
     * If key "E" is absent from the wrapped JSON, getLong throws IllegalArgumentException instead
     * of returning a default.
     */
    public long getLastUpdateAt() {
        return getLong(WExProps.UpdateDate.toString());
    }

    public JFWaybillLightInfoEx(
            String objectId,
            String destinationAddress,
            String destinationCity,
            String destinationLoc,
            long lastUpdate) {
        super(objectId, destinationAddress, destinationCity, destinationLoc);
        put(WExProps.UpdateDate.toString(), lastUpdate);
    }
}
