package com.ralrotix.kongchepei.pushservice;

/**
 * Marker interface.
 */
public interface PushMarker {

}
