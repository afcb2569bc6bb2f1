/*
 * Declares one recorded position for a user: a geographic point, its accuracy, the truck state, a
 * location type, a date string and a numeric time. fetchUser delivers the user to a listener
 * rather than returning it.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

public interface JFLocationRecord extends JFObject {
	JFUserDriver.TruckState getDriverState();
	String getLocDate();
	
	void setLocDate(String time);
	
	Long getLocTime();
	
	void setLocTime(Long time);
	

	
	enum LocProps {
		Loc("L"),
		User("U"),
		Accuracy("A"),
		TruckState("S"),
        LOCTYPE("B"),
        LOCDATE("T"),
        LOCTIME("C");

        private String col;
		LocProps(String inCol) {
			col = inCol;
		}		
        public String toString() {
            return col;
        }
		
		
	}
	JFGeoLocation getLocation();

	Double getAccuracy();

	String getUserObjectId();
	
	void setTruckState(JFUserDriver.TruckState state);

	void setUser(JFUser inUser);

	/**
	 * Accuracy is set as a float but read back as a Double.
	 */
	void setAccuracy(float acc);

	void setLocation(JFGeoLocation inLoc);

	void fetchUser(JFGetResultListener getResultListener);

    Integer getLocType();
    void setLocType(Integer typ);
}
