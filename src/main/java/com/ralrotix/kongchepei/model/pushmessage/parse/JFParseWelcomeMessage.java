/*
 * Builds the text of a welcome push message from templates held by JFPushMessageFactory, inserting
 * the application name.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUserMoneyTree;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFWelcomeMessage;

import org.json.JSONObject;

public class JFParseWelcomeMessage extends JFParseMessageImpl implements
		JFWelcomeMessage {

	
	@Override
	protected String prepareMessage() {
		// When the logged-in user is a JFUserMoneyTree, the body comes from a separate template
		// with no arguments and the application name is not used.
		if (JFUserFactory.getInstance().getCurrentLoginUser() instanceof JFUserMoneyTree){
			return JFPushMessageFactory.getInstance().getString(
					yaoqianshu_welcome_message);
		}
			
		final String appName = JFPushMessageFactory.getInstance()
				.getApplicationName();
		return JFPushMessageFactory.getInstance().getString(
				message, appName);
	}

	@Override
	protected String prepareTitle() {
		// The title always uses the application name, whichever kind of user is logged in.
		final String appName = JFPushMessageFactory.getInstance()
				.getApplicationName();
		return JFPushMessageFactory.getInstance().getString(
				title, appName);
	}

	
	public JFParseWelcomeMessage() {
		super(JFPushMessageType.WelcomeMessage);
	}

	public JFParseWelcomeMessage(final JSONObject json) {
		super(json);
	}

}
