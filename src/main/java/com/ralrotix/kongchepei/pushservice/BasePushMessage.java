/*
 * Empty subinterface of PushMessage that adds no methods of its own.
 */
package com.ralrotix.kongchepei.pushservice;

public interface BasePushMessage extends PushMessage {

}
