/*
 * Volley JSON request aimed at the push API, whose URL is the HTTPS base plus "PushApi/" plus the
 * endpoint; it also holds the JSON keys and the endpoint name for the new-freight push.
 */
package com.ralrotix.kongchepei.model.rpc;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralrotix.network.http.AppConfig;

import org.json.JSONObject;

public class JFPushObjectRequest extends JsonObjectRequest {

	public final static String PUSH_CONTEXT_ROOT = "PushApi/";
	
	/**
	 * Keys of the JSON body sent to the new-freight push endpoint.
	 */
	public final static String PusMsg_Param_ObjectID = "objId";
	public final static String PusMsg_Param_Payload = "payload";
	public final static String PusMsg_Param_Start_City = "start";
	public final static String PusMsg_Param_End_City = "end";
	public final static String PUSH_MSG_API_FOR_NEW_FREIGHT = "postPushFreightToDrivers";
	
	public JFPushObjectRequest(int method, String url, final JSONObject json,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		super(method, getReqUrl(url), json, listener,
				errorListener);
	}

	
	/**
	 * Public so callers can compute the same URL without building a request;
	 * getReqUrl(PUSH_MSG_API_FOR_NEW_FREIGHT) gives the base followed by
	 * "PushApi/postPushFreightToDrivers".
	 */
	public static String getReqUrl(String url){
		return AppConfig.getInstance().getHttpsUrl() +  PUSH_CONTEXT_ROOT  + url;
	}
}
