/*
 * Declares the stored form of a location record with four one-letter keys: "L", "U", "A" and "S".
 * Accuracy goes in as a float and comes back as a Double, and the truck state type comes from
 * JFUserDriverEntity.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.JFGeoLocationEntity;

public interface JFLocationRecordEntity extends JFEntity {
	JFUserDriverEntity.TruckState getDriverState();

	enum LocProps {
		Loc("L"),
        User("U"),
        Accuracy("A"),
        TruckState("S");
        private String col;
		LocProps(String inCol) {
			col = inCol;
		}		
        public String toString() {
            return col;
        }		
		
	}
	JFGeoLocationEntity getLocation();

	Double getAccuracy();

	String getUserObjectId();
	
	void setTruckState(JFUserDriverEntity.TruckState state);

	void setUser(JFUserEntity inUser);

	void setAccuracy(float acc);

	void setLocation(JFGeoLocationEntity inLoc);
}
