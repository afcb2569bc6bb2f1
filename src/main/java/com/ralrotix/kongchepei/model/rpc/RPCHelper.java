/*
 * Static helpers that turn app operations into calls to the backend's REST endpoints. Most build a
 * path and an optional JSON body and hand them to invoke, which wraps them in a JFObjectRequest
 * under the "kcpcon/rpc/" root; pushNewFreightMsgToDrivers goes through invokePushApi and the push
 * root instead, and getPlaces sends a form-encoded StringRequest. These requests are queued
 * through JFRPCService, and their results arrive later on the JFJSONResultCallback: onSuccess with
 * the parsed JSON, or onServerError with a JFIOException wrapping the failure.
 */
package com.ralrotix.kongchepei.model.rpc;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrotix.network.http.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFJSONResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RPCHelper {

	/**
	 * No body, so invoke sends a GET; for example no = "7" requests "kcpcon/rpc/shakeCoin/7".
	 */
	public static void processShakes(final String no, final JFJSONResultCallback callback){
		invoke(null, "shakeCoin/"+no, callback);
	}
	public static void processCoinQuery(final String userId, final JFJSONResultCallback callback){
		invoke(null, "coinCheck/"+userId, callback);
	}
	/**
	 * Arguments become path segments in the order given, joined by "/" without URL encoding, e.g.
	 * setReferral/u1/m1/t1/r1; a null argument becomes the text "null".
	 */
	public static void processSetupReferral(String userId, String mobileNo, String userType, String referrerPhone, final JFJSONResultCallback callback){
		invoke(null, "setReferral/"+userId +"/"+mobileNo+"/"+userType+"/"+referrerPhone, callback);
	}
	public static void processReplyWayBill(String wayBill, final JFJSONResultCallback callback){
		JSONObject jsonObj = new JSONObject();
		// A JSONException here is only printed; the request is still sent with whatever the object
		// holds.
		try {
			jsonObj.put("waybillid", wayBill);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		invoke(jsonObj, "replyWayBill", callback);
	}
	
	public static void processPurcahseInsure(String wayBill, final JFJSONResultCallback callback){
		callback.onSuccess(null);
	}
	public static void processDriverCreditWhenLeavingGroup(String groupId, String driverId, final JFJSONResultCallback callback){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("result", true);
		} catch (JSONException e) {
		}
		
		callback.onSuccess(jsonObj);
	}
	
	public static void processReviews(List<String> reviewIds, final JFJSONResultCallback callback){
		JSONArray reivewArr = new JSONArray();
		// Each id is added in list order to a JSON array sent as "reviewIds"; an empty list sends
		// an empty array.
		for(String id : reviewIds){
			reivewArr.put(id);
		}
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("reviewIds", reivewArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		invoke(jsonObj, "reviews", callback);
	}
	
	public static void getPlaces(String geoPoint,
			final JFJSONResultCallback callback) {

		AppLogger.debug("Get places with geo point: " + geoPoint);

		String restAPI = AppConfig.getInstance().getHttpsUrl()
				+ "kcpweb/webapi/1/mobile-driver/location/city?token=YOUR_API_TOKEN";

		// The geo point is sent as the "location" form parameter.
		StringRequest request = new StringRequest(Request.Method.POST, restAPI, new Listener<String>() {

			@Override
			public void onResponse(String response) {

				AppLogger.debug("Get place succed:" + response);

				// Text that is not a JSON object is reported through onServerError wrapped in a
				// JFIOException, the same route a network error takes.
				try {
					JSONObject jsonObj = new JSONObject(response);
					if (callback != null) {
						callback.onSuccess(jsonObj);
					}
				} catch (JSONException e) {
					JFIOException ioException = new JFIOException(e);
					if (callback != null){
						callback.onServerError(ioException);
					}
				}
			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AppLogger.debug("Get place failed: " +error.getMessage());
				JFIOException ioException = new JFIOException(error);
				if (callback != null){
					callback.onServerError(ioException);
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("location", geoPoint);

				AppLogger.debug("Get params: " + params.toString());
				return params;
			}
		};
		
		JFRPCService.instance().invoke(request);
	}
	
	public static void invoke(final JSONObject jsonObj, final String url, final JFJSONResultCallback callback){
		// Uses the default "kcpcon/rpc/" root; the overload below lets callers name another root.
		invoke(jsonObj, JFObjectRequest.CONTEXT_ROOT, url, callback);
	}
	public static void invoke(final JSONObject jsonObj, final String contextRoot, final String url, final JFJSONResultCallback callback){
		// Without a body the request is a GET, otherwise a POST.
		int method = (jsonObj == null) ? Request.Method.GET : Request.Method.POST;
		JFObjectRequest objectRequest = new JFObjectRequest(method,
				contextRoot, url, jsonObj,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						AppLogger.debug("Invoke rest api()"+url+ "succeed: " + response.toString());
						// A null callback is allowed: the response or error is then only logged
						// and dropped.
						if (callback != null) {
							callback.onSuccess(response);
						}
					}

				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AppLogger.debug("Invoke rest api()"+url+ "failed.");
						JFIOException ioException = new JFIOException(error);
						if (callback !=null){
							callback.onServerError(ioException);
						}
					}
				});

		JFRPCService.instance().invoke(objectRequest);
	}
	
	public static void invokePushApi(final JSONObject jsonObj, final String url, final JFJSONResultCallback callback){
		// Same GET/POST choice as invoke, but the URL uses the push root and nothing is logged.
		int method = (jsonObj == null) ? Request.Method.GET : Request.Method.POST;
		JFPushObjectRequest objectRequest = new JFPushObjectRequest(method,
				url, jsonObj,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (callback != null) {
							callback.onSuccess(response);
						}
					}

				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						JFIOException ioException = new JFIOException(error);
						if (callback !=null){
							callback.onServerError(ioException);
						}
					}
				});

		JFRPCService.instance().invoke(objectRequest);
	}
	
	public static void pushNewFreightMsgToDrivers(final String wayBillObjectId, final String msgPayload, 
			final String startCity, final String endCity, final JFJSONResultCallback callback){
		// All four values go into the body, so invokePushApi always sends this as a POST to
		// PushApi/postPushFreightToDrivers.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(JFPushObjectRequest.PusMsg_Param_ObjectID, wayBillObjectId);
			jsonObj.put(JFPushObjectRequest.PusMsg_Param_Payload, msgPayload);
			jsonObj.put(JFPushObjectRequest.PusMsg_Param_Start_City, startCity);
			jsonObj.put(JFPushObjectRequest.PusMsg_Param_End_City, endCity); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		invokePushApi(jsonObj, JFPushObjectRequest.PUSH_MSG_API_FOR_NEW_FREIGHT, callback);
	}
	
}
