/*
 * Volley JSON request whose URL is built from the configured HTTPS base, a context root and a
 * relative path.
 */
package com.ralrotix.kongchepei.model.rpc;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralrotix.network.http.AppConfig;

import org.json.JSONObject;

public class JFObjectRequest extends JsonObjectRequest {

	/**
	 * Default context root; with it, a path of "coinCheck/42" becomes the HTTPS base followed by
	 * "kcpcon/rpc/coinCheck/42".
	 */
	public final static String CONTEXT_ROOT = "kcpcon/rpc/";
	
	public JFObjectRequest(int method, String contextRoot, String url, final JSONObject json,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		// The parts are joined with no separator added, so the base and context root must carry
		// their own trailing slashes.
		super(method, AppConfig.getInstance().getHttpsUrl() + contextRoot  + url, json, listener,
				errorListener);
	}

	public JFObjectRequest(int method, String url, final JSONObject json,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		super(method, AppConfig.getInstance().getHttpsUrl() + CONTEXT_ROOT  + url, json, listener,
				errorListener);
	}

}
