package com.ralrotix.kongchepei.pushservice;

/**
 * Maps a message class to the listener that handles it.
 */
public interface PushHandlerRegistry {
    /**
     * Register a message handler for specific message type
     */
    public void registerHandler(Class cls, PushMessageListener listener);

    /**
     * Unregister a message handler registered for the message type
     */
    public void unregisterHandler(Class cls, PushMessageListener listener);
}
