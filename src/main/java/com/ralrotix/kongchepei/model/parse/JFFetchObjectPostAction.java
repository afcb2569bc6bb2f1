/*
 * Generic action that receives a JFObject of type T together with a JFCallback.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.model.JFObject;

public interface JFFetchObjectPostAction<T extends JFObject> {
    void execute(T jfobj, JFCallback callback);
}
