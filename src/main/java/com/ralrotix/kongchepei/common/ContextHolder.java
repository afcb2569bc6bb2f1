/*
 * Sends a user's feedback and reports the outcome as a toast. execute2 stores the context and
 * handler, then calls sendFeedback with this object as the callback. Each callback result posts a
 * toast runnable to the handler, and that runnable reads the context field back from this object.
 * execute2 must run before any callback, because the callbacks use the handler it stores.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.os.Handler;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFFeedback;
import com.ralrotix.kongchepei.model.JFUser;

public class ContextHolder implements Task, JFCallback {
    private JFUser user;
    Context context;
    private Handler handler;
    private JFFeedback feedback;

    public ContextHolder(JFUser user, JFFeedback feedback) {
        this.user = user;
        this.feedback = feedback;
    }

    @Override
    public void execute2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        user.sendFeedback(feedback, this);
    }

    @Override
    public void onServerError(JFIOException exception) {
        handler.post(new OperationFailedToast(this));
    }

    @Override
    public void onUserError(JFUserException exception) {
        handler.post(new ShowFeedbackUserErrorToast(this));
    }

    @Override
    public void onSuccess() {
        handler.post(new ShowFeedbackSuccessToast(this));
    }
}
