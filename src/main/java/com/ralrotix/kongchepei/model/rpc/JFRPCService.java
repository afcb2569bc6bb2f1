/*
 * Single entry point that sends Volley requests: each invoke sets the same retry policy, logs the
 * URL, makes sure the shared request queue exists and then enqueues the request.
 */
package com.ralrotix.kongchepei.model.rpc;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.common.AppLogger;

public class JFRPCService {

	public static JFRPCService INSTANCE = null;
	
	private RequestQueue requestQueue;
	
	private JFRPCService(){}
	
	public static JFRPCService instance(){
		if (INSTANCE == null){
			INSTANCE = new JFRPCService();
		}
		return INSTANCE;
	}
	
	/**
	 * Creates the queue lazily, once, from the application context; synchronized so concurrent
	 * first calls build only one queue.
	 */
	synchronized void initRequestQueue(){
		if (requestQueue == null){
			VolleyLog.setTag("KongChePei");
			requestQueue = Volley.newRequestQueue(ActivityRegistry.getAppContext());
		}
	}
	
	public void invoke(JsonObjectRequest request){
		// 6000 ms initial timeout, one retry and backoff multiplier 1, so Volley gives the retry a
		// 12000 ms timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(
				6000,
				1, 1f));
		AppLogger.debug("Invoke REST: " + request.getUrl());
		initRequestQueue();
		requestQueue.add(request);
	}
	
	public void invoke(StringRequest stringRequest){
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				6000,
				1, 1f));
		AppLogger.debug("Invoke REST: " + stringRequest.getUrl());
		initRequestQueue();
		requestQueue.add(stringRequest);
	}
}
