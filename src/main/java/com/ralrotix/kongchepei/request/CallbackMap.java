/*
 * TreeMap whose subclasses must implement handle, which receives a ResponseListener.
 */
package com.ralrotix.kongchepei.request;

import java.util.TreeMap;

public abstract class CallbackMap extends TreeMap{
	public abstract void handle(ResponseListener listener);
}
