package com.ralrotix.kongchepei.widget;

/**
 * An interface when the driver information is entered.
 * 
 */
public interface DriverInfoCallback {

	/**
	 * Called once per dismissal, with either the edited values or the original ones.
	 */
	public void onInfoEntered(String name, String id);
}
