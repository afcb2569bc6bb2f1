/*
 * Declares a way to turn a stored string back into an enum value.
 */
package com.ralrotix.kongchepei.model.common;

public interface EnumToValueSupport {

	public Object toEnum(String value);
}
