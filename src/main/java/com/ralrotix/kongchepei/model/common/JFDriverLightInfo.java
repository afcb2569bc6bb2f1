/*
 * Wraps a JSON object holding a reduced view of a driver: the user fields kept by the parent plus
 * the truck plate, stored under the short column codes of DriverightProps. It is built either from
 * raw JSON or from a full driver.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFUserDriver;

import org.json.JSONObject;

/**
 * Minimal driver information to construct Driver.
 */
public class JFDriverLightInfo extends JFUserLightInfo {
    
    public enum DriverightProps  {
        TruckPlate ("DA"),
        GroupTeamMap ("DB"),
        ;
        
        DriverightProps(String col) {
            this.col = col;
        }
        
        private String col;
        @Override public String toString() { return col; }
        /**
         * Builds a nested key path; for example, prefix "info" with TruckPlate gives "info.DA".
         */
        public String dotNotion(String prefix) {
            return prefix + "." + this.toString();
        }
    }
    
    public JFDriverLightInfo(JSONObject origin) {
        super(origin);
    }
    
    public JFDriverLightInfo(JFUserDriver driver) {
        super(driver);
        // The plate is stored in its searchable string form, and getTruckPlateString returns that
        // string as-is.
        put(DriverightProps.TruckPlate.toString(), driver.getTruckPlate().toSearchableString());
    }
    
    public String getTruckPlateString() { return getString(DriverightProps.TruckPlate.toString()); }
}
