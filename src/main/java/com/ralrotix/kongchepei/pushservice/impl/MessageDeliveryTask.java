/*
 * Delivers one push message to one listener as an AsyncTask: the background step calls the
 * listener's onClick with the first message passed to execute, and the message it returns is
 * handed to onReceive in onPostExecute on the UI thread; any further params are ignored.
 */
package com.ralrotix.kongchepei.pushservice.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;

class MessageDeliveryTask extends AsyncTask {

	final HandlerRegistryImpl dispatcher;

	private PushMessageListener handler;

	private Context context;


	public MessageDeliveryTask(HandlerRegistryImpl dispatcher, Context context, PushMessageListener handler) {
		super();
		this.dispatcher = dispatcher;
		this.handler = handler;
		this.context = context;
	}

	protected PushMessage deliver(PushMessage... params) {
		System.out.println("Got params " + params.length);
		handler.onClick(context, params[0]);
		return params[0];
	}


	protected void notifyHandler(PushMessage msg) {
		handler.onReceive(context, msg);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return deliver((PushMessage[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyHandler((PushMessage) result);
	}
}
