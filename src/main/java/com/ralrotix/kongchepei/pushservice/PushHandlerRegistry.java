package com.ralrotix.kongchepei.pushservice;

/**
 * Maps a message class to the listener that handles it.
 */
public interface PushHandlerRegistry {
    /**
     * Register a message handler for specific message type
     */
    public void registerHandler(Class cls, PushMessageListener listener);
}
