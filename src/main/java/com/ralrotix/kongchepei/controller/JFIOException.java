/*
 * Server-side variant of JFException; the no-argument form uses the UNKNOWN code.
 */
package com.ralrotix.kongchepei.controller;

public class JFIOException extends JFException {
	
	public JFIOException() {
		super(UNKNOWN, "Unknown error.");
	}
	
	public JFIOException (int errno, String errMsg) {
		super (errno, errMsg);
	}
	
	public JFIOException (Exception ex) {
		super(ex);
	}
}
