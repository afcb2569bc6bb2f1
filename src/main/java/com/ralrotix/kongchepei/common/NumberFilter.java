/*
 * Predicate that CallHelper uses to decide whether a phone number may be dialed.
 */
package com.ralrotix.kongchepei.common;

public interface NumberFilter
{

    public abstract boolean accepts(String s);
}
