/*
 * Declares a callback whose single method receives a raw, untyped list and returns nothing.
 */
package com.ralrotix.kongchepei.model.parse;

import java.util.List;

public interface JFQuertResultFilter {
    
	public void filter(@SuppressWarnings("rawtypes") List rawList);
}
