/*
 * Lets a caller change a given JFQuery in place.
 */
package com.ralrotix.kongchepei.model.parse;

public interface JFQueryAdjuster
{
	public void changeQuery(JFQuery dbQuery);
}
