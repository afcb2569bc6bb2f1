/*
 * Sends one SMS request to the app server on a background thread and reports the outcome once.
 * sendRegisterSms calls execute with phone, message and type. doInBackground builds a GET URL
 * through buildSmsUrl and sends it in sendSmsRequest. onPostExecute passes the 1 or 0 result to
 * notifyResult, which calls the listener and then clears it. Because an AsyncTask runs only once,
 * each instance serves a single send.
 */
package com.ralrotix.kongchepei.sms;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.network.http.AppConfig;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SmsSender extends AsyncTask<String, Object, Integer> {
	/**
	 * Cleared after the first notification, so later calls to notifyResult or the error paths do
	 * nothing.
	 */
	private SmsRegistrationCallback listener;
	static final String chinaMobilePrefixes[] = {"134", "135", "136", "137", "138", "139", "147", "150",	"151", "152", "157", "158", "159", "182", "183", "187", "188"};
	static final String chinaUnicomPrefixes[] = {"130", "131", "132", "145", "155",	"156", "185", "186"};
	static final String chinaTelecomPrefixes[] = {"133", "153", "180", "181", "189"};

	public SmsSender(SmsRegistrationCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns 1 only when the server answers HTTP 200 with a JSON body whose "successed" flag is
	 * true. Any other status, a missing flag, unparsable JSON or any exception yields 0.
	 */
	private int sendSmsRequest(String phone, String SmsContent, String type) {
		int resultCode=0;
		boolean isSuccess=false;
		String serverUrl=AppConfig.getInstance().getDefaultServerUrl();
		String url=serverUrl+"SmsApi/sendSms.action?";
		url=buildSmsUrl(url,phone,SmsContent,type);
		BasicHttpParams httpParams=new BasicHttpParams();
		// Ten second limits for connecting and for waiting on data keep a dead server from holding
		// the background thread indefinitely.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);	
		HttpClient httpClient=new DefaultHttpClient(httpParams);
		HttpGet httpRequest = new HttpGet(url);	
		
		AppLogger.debug("Start the "+serverUrl+" to send the registering sms.");
		try {
			HttpResponse response = httpClient.execute(httpRequest);
			resultCode= response.getStatusLine().getStatusCode();
	    	if(HttpStatus.SC_OK==resultCode){
	    		String result = EntityUtils.toString(response.getEntity());
				JSONObject jsonObject = new JSONObject(result);
				isSuccess=jsonObject.optBoolean("successed");
				if(isSuccess){
					AppLogger.debug(url+" has sent the registering sms succesfully with "+resultCode+".");
				}
				else{
					AppLogger.debug(url+" failed to send the registering sms with "+resultCode+".");
				}
	    	}else{
	    		AppLogger.debug(url+" failed to send the registering sms with "+resultCode+".");
	    	}
    	} catch (ClientProtocolException e) {
    		AppLogger.error(url+" Failed to send the registering sms.", e);
    	} catch (Exception e) {
    		AppLogger.error(url+" Failed to send the registering sms.", e);
    	}
    	return isSuccess?1:0;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Params must arrive in the order phone, message, type; fewer than three throws
		// ArrayIndexOutOfBoundsException.
		return sendSmsRequest(params[0], params[1], params[2]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Runs on the UI thread, so listener methods run there too.
		notifyResult(result);
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Adds a trailing ? only when base lacks one, then appends the non-empty values form-encoded
	 * as UTF-8 in the order phone, msg, type. For phone p, msg "a b" and type "0" the result is
	 * base?phone=p&msg=a+b&type=0, and empty or null values are left out.
	 */
	protected String buildSmsUrl(String base, String phone, String msg, String type) {
		if (!base.endsWith("?")) {
			base+="?";
		}

		List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
		if (!TextUtils.isEmpty(phone)) {
			pairs.add(new BasicNameValuePair("phone", phone));
		}

		if (!TextUtils.isEmpty(msg)) {
			pairs.add(new BasicNameValuePair("msg", msg));
		}

		if (!TextUtils.isEmpty(type)) {
			pairs.add(new BasicNameValuePair("type", type));
		}
		
		String str = URLEncodedUtils.format(pairs, "utf-8");
		return base+str;
	}

	protected void notifyResult(Integer result) {
		if (listener != null) {
			// Locks on this task while calling and clearing the listener, so it is notified once.
			synchronized(this) {
				if (result == 1) {
					listener.onRegSmsOk();
				} else {
					listener.onRegSmsError();
				}
				listener = null;
			}
		}
	}

	static public boolean isPhoneValid(String phone) {
		return true;
	}

	public void sendRegisterSms(String phone, String msg) {
		if (isPhoneValid(phone)) {
			this.execute(phone, msg, "0");
		} else {
			if (listener != null) {
				// Invalid phone
				listener.onRegSmsError();
				listener = null;
			}
		}
	}
	public void sendRegisterSms(String phone, String msg, String type) {
		if (isPhoneValid(phone)) {
			this.execute(phone, msg, type);
		} else {
			if (listener != null) {
				// Invalid phone
				listener.onRegSmsError();
				listener = null;
			}
		}
	}
}
