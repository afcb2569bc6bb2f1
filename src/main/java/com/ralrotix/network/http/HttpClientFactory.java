/*
 * Builds Apache HTTP clients whose HTTPS connections trust both the platform defaults and a
 * bundled trust store read from a raw resource. setContext must be called before getInstance,
 * which otherwise throws IllegalArgumentException. Each newHttpClient call loads the trust store
 * again, wraps it in a KeyStoreSocketFactory and registers plain and TLS schemes in a thread-safe
 * connection manager.
 */
package com.ralrotix.network.http;

import android.content.Context;

import com.ralrotix.kongchepei.RawRes;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * A factory to build http client objects.
 */
public class HttpClientFactory {
    private static Context context;
    private static HttpClientFactory instance;

	/**
	 * Raw resource holding the bundled trust store, followed by the password used to load it.
	 */
	private static int keyStoreResId = RawRes.kcptruststore;
	private static String keyStorePassword = "";

    private HttpClientFactory() {
    }

    public static HttpClientFactory getInstance() {
        if (context == null) {
            throw new IllegalArgumentException("Must setup the context first");
        }
        if (instance == null) {
            instance = new HttpClientFactory();
        }
        return instance;
    }

    public static void setContext(Context context) {
        HttpClientFactory.context = context;
    }

	/**
	 * Opens the raw resource, loads the store, and closes the stream in finally whether or not
	 * loading succeeded; any failure becomes a RuntimeException.
	 */
	private KeyStore loadKeyStore() {
		KeyStore trustStore = null;
		
		if (null == trustStore) {
	        InputStream inputStream = null;
			try {
				trustStore = KeyStore.getInstance("");
				inputStream = context.getResources().openRawResource(keyStoreResId);
				trustStore.load(inputStream, new String(keyStorePassword).toCharArray());
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
	    return trustStore; 
	}

	private ClientConnectionManager createConnectionManager(HttpParams params) {
		SchemeRegistry registry = new SchemeRegistry();
	    // Default ports apply when a request URL gives none: 80 for http and 6181 for https.
	    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    registry.register(new Scheme("https", createSSLSocketFactory(), 6181));
	    // The thread-safe manager lets one client run requests from several threads.
	    return new ThreadSafeClientConnManager(params, registry);
	}
	
	private SSLSocketFactory createSSLSocketFactory() {
		KeyStore keyStore = loadKeyStore();
		
		try {
			return new KeyStoreSocketFactory(keyStore);
		} catch (Exception e) {
			e.printStackTrace(); 
			
			throw new IllegalArgumentException(e);
		}
	}

    /**
     * With null params, uses HTTP/1.1, UTF-8 content and 10-second connect and socket-read
     * timeouts; params from the caller are used as given.
     */
    public HttpClient newHttpClient(HttpParams params) {
        if (params == null) {
            params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
        }

        // A fresh connection manager is built per client, and so is a fresh trust-store load.
        ClientConnectionManager connectionManager = createConnectionManager(params);
        return new DefaultHttpClient(connectionManager, params);
    }

}
