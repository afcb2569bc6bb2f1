/*
 * Entity-side counterpart of the driver light info: it holds the parent's user fields plus a truck
 * plate under short column codes. It can be built from raw JSON, from a driver entity, or empty.
 * Unlike the non-entity class, the plate is stored exactly as the entity returns it, with no
 * conversion to a searchable string.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFUserDriverEntity;

import org.json.JSONObject;

/**
 * Minimal driver information to construct Driver.
 */
public class JFDriverLightInfoEntity extends JFUserLightInfoEntity {
    
    public enum DriverightProps  {
        TruckPlate ("DA"),
        GroupTeamMap ("DB"),
        ;
        
        DriverightProps(String col) {
            this.col = col;
        }
        
        private String col;
        @Override public String toString() { return col; }
        public String dotNotion(String prefix) {
            return prefix + "." + this.toString();
        }
    }
    
    public JFDriverLightInfoEntity(JSONObject origin) {
        super(origin);
    }
    
    public JFDriverLightInfoEntity(JFUserDriverEntity driver) {
        super(driver);
        put(DriverightProps.TruckPlate.toString(), driver.getTruckPlate());
    }
    /**
     * Wraps a fresh empty JSON object instead of reading from any driver.
     */
    public JFDriverLightInfoEntity() {
        super(new JSONObject());
    }
    
    
    public String getTruckPlateString() { return getString(DriverightProps.TruckPlate.toString()); }
    // Intentionally does nothing.
    public void setTruckPlateString(String loc) {}
}
