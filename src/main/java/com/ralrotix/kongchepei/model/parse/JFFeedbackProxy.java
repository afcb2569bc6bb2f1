/*
 * Feedback message held as JFObjectProxy properties keyed by FeedbackProps strings. The sender is
 * stored as a backend user object and turned back into a JFUser through JFUserFactory on read. The
 * sender's phone and username are stored separately as plain strings. The content type is stored
 * as FeedbackType text and parsed back with valueOf.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.backend.BackendUser;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFFeedback;
import com.ralrotix.kongchepei.model.JFFeedback.FeedbackProps;
import com.ralrotix.kongchepei.model.JFFeedback.FeedbackType;
import com.ralrotix.kongchepei.model.JFUser;

public class JFFeedbackProxy extends JFObjectProxy implements JFFeedback {

    public JFFeedbackProxy()
    {
        super();
        // New feedback defaults to Text, so getType has stored text to parse before anything else
        // sets a type.
        this.setType(FeedbackType.Text);
    }

    public JFFeedbackProxy(BackendObject parseObject)
    {
        super(parseObject);
    }

    @Override
    public String getContent() {
        return getString(FeedbackProps.Content.toString());
    }

    @Override
    public JFUser getSender() {

        // The stored Sender value is cast to BackendUser, so a value of any other type throws
        // ClassCastException.
        BackendUser user = (BackendUser) get(FeedbackProps.Sender.toString());
        return JFUserFactory.getInstance().getUser(user);
    }

    @Override
    public String getSenderPhoneNo()
    {
        return getString(FeedbackProps.SenderPhone.toString());
    }

    @Override
    public String getSenderUsername()
    {
        return getString(FeedbackProps.SenderUname.toString());
    }

    @Override
    public FeedbackType getType() {
        return FeedbackType.valueOf(getString(FeedbackProps.ContentType.toString()));
    }



    @Override
    public void setContent(String content)
    {
        put(FeedbackProps.Content.toString(), content);
    }

    public void setSender(JFUser user) {
        // Accepts only JFUserProxy instances; any other JFUser implementation fails the cast with
        // ClassCastException.
        put(FeedbackProps.Sender.toString(), ((JFUserProxy)user).getParseObject());
    }

    public void setSenderPhoneNo(String phoneNo)
    {
        put(FeedbackProps.SenderPhone.toString(), phoneNo);
    }

    public void setSenderUsername(String name)
    {
        put(FeedbackProps.SenderUname.toString(), name);
    }

    @Override
    public void setType(FeedbackType type) {
        put(FeedbackProps.ContentType.toString(), type.toString());
    }
}
