/*
 * Registers with the push service using a context and a callback, and binds or unbinds an alias
 * tag.
 */
package com.ralrotix.kongchepei.pushservice;

import android.content.Context;

import com.ralrotix.kongchepei.controller.JFCallback;

public interface PushRegistrar {
    Context getContext();

    public void register(Context pushContext, JFCallback callback);

    public void bindAlias(String tag);

    public void unbindAlias(String tag);
}
