/*
 * Posts a push request to the configured URL on a background thread and returns the parsed
 * response to a ResponseListener on the main thread. The request body comes from the config entry
 * "getui_push_msg_param". Up to five attempts are made, with a pause between them. The
 * lastException field records whether the final attempt failed, and deliverResult uses it to
 * choose between the success and error callbacks.
 */
package com.ralrotix.kongchepei.pushservice.getui;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.request.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class SendPushTask extends AsyncTask<Void, Void, String> {
    final PushConfig config;
    private ResponseListener listener;
    /**
     * This field is written in doInBackground and read in onPostExecute. It is reset at the start
     * of each attempt, so it reflects only the last attempt.
     */
    private Exception lastException;

    public SendPushTask(PushConfig config, ResponseListener l) {
        this.config = config;
        this.listener = l;
    }

    @Override
    protected String doInBackground(Void... params) {
        return postMessage(params);
    }

    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected String postMessage(Void... params) {
        String result = "";

        // The body is the value returned by b.b.a.c.a for that config entry. If it returns null,
        // no request is made.
        String queryString = b.b.a.c.a((Map) config.get("getui_push_msg_param"));
        if (queryString != null) {
            // Attempts are counted down from 5 to 1, giving at most five tries. Both result and
            // lastException are cleared at the start of each try, so a partial response from a
            // failed attempt is thrown away.
            for (int i = 5; i > 0; i--) {
                lastException = null;
                result = "";
                try {
                    URL url = new URL(config.url);
                    HttpURLConnection urlConnection = (HttpURLConnection)
                            url.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    urlConnection.setRequestMethod("POST");
                    urlConnection.setUseCaches(false);
                    urlConnection.setRequestProperty("Charset", "utf-8");

                    // Each attempt can wait up to 8000 ms to connect and 5000 ms per read. With
                    // the 500 ms pause, a fully failing send can take over a minute.
                    urlConnection.setConnectTimeout(8000); //连接超时单位毫秒
                    urlConnection.setReadTimeout(5000); //读取超时单位毫秒

                    //Connect
                    urlConnection.connect();
                    DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
                    // The body is encoded as UTF-8 to match the Charset property above.
                    out.write(queryString.getBytes("utf-8"));

                    //清空缓存
                    out.flush();
                    //关闭流
                    out.close();
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        result += inputLine;
                    }
                    in.close();
                    urlConnection.disconnect();
                    System.out.println("result： " + result);
                    AppLogger.debug("Getui has sent the push message, with result: " + result);
                    // Returns after the first attempt that fully reads a response, with
                    // lastException still null.
                    return result;
                } catch (MalformedURLException e) {
                    AppLogger.error("Getui send the push message with error",e);
                    lastException = e;
                    e.printStackTrace();
                } catch (IOException e) {
                    AppLogger.error("Getui send the push message with error",e);
                    lastException = e;
                    e.printStackTrace();
                }catch(Exception e){
                    AppLogger.error("Getui send the push message with error",e);
                    lastException = e;
                    e.printStackTrace();
                }
                // The pause also runs after the fifth failed attempt, before the loop ends.
                AppLogger.debug("Getui retry to send the push message.");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    AppLogger.error("Getui send the push message with error",e);
                    lastException = e;
                    e.printStackTrace();
                    // An interrupt stops retrying and makes the interrupt the reported error,
                    // replacing the network error.
                    break;
                }
            }
        } else {
            System.out.println("param is null");
        }
        // The result is "" when all attempts fail or when no body was built.
        return result;
    }

    /**
     * Chooses the callback from lastException. With a null body, lastException stays null and
     * rawResult is "", so new JSONObject("") throws and onError gets the JSONException. A non-JSON
     * reply is handled the same way.
     */
    protected void deliverResult(String rawResult) {
        if (lastException == null) {
            try {
                JSONObject json = new JSONObject(rawResult);
                listener.onSuccess(json);
            } catch (JSONException e) {
                listener.onError(e);
            }
        } else {
            listener.onError(lastException);
        }
    }
}
