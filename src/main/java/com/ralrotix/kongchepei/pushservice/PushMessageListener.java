/*
 * Callbacks taking a Context and a PushMessage, one on receipt, one on click.
 */
package com.ralrotix.kongchepei.pushservice;

import android.content.Context;

public interface PushMessageListener {
    public abstract void onReceive(Context context, PushMessage msg);

    public abstract void onClick(Context context, PushMessage msg);
}
