/*
 * Chooses the server base URL for HTTPS and HTTP calls and caches it with an expiry. A static
 * block picks the test or development host list and API base from useTestServers. getServerUrl
 * reloads when the cache is empty or expired by fetching one JSON line from the config server, and
 * ServerConfig turns that line into scheme, host and port, with defaults when the fetch fails.
 * buildUrl reads the cache without reloading.
 */
package com.ralrotix.network.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class AppConfig {
    private static AppConfig instance;

    /**
     * Read here only by the static block at class load, so changing it later does not switch the
     * host list chosen there.
     */
    public static boolean useTestServers = true;
    public static boolean useFallbackServers = false;

    public final static String[] testServerHosts = {"ts1.freight.example", "ts2.freight.example"};
    public final static String[] devServerHosts = {"ds100.freight.example", "ds100.freight.example"};

    public static String defaultServerUrl;
    public static String configServerUrl;

    public static String[] serverHosts;
    public static String apiBaseUrl;

    private static Long expiresAt;
    private static String cachedHttpsUrl;
    private static String cachedHttpUrl;

    static
    {
        if (useTestServers)
        {
            defaultServerUrl = "";
            configServerUrl = "";
            serverHosts = testServerHosts;
            apiBaseUrl = "https://ts1.freight.example/kcpparse/api/";
        } else {
            defaultServerUrl = "";
            configServerUrl = "";
            serverHosts = devServerHosts;
            apiBaseUrl = "https://ds100.freight.example/kcpparse/api";
        }
    }

    Random random;

    /**
     * expiresAt starts at zero so the first getServerUrl call loads; the seeded Random is what
     * ServerConfig uses to pick a host.
     */
    private AppConfig() {
        expiresAt = 0L;
        cachedHttpsUrl = null;
        random = new Random(System.currentTimeMillis());
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * A null URL, or a request, read or JSON error caught below, leaves the empty ServerConfig.
     * The base URL then comes from defaults: a random host, the service's scheme and port, and a
     * one-hour lifetime.
     */
    private void loadConfig(String configUrl, ServiceType serviceType)
    {
        ServerConfig serverConfig = new ServerConfig(this, serviceType);
        if (configUrl != null)
        {
            final HttpGet configRequest = new HttpGet(configUrl);
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpResponse response = httpClient.execute(configRequest);
                HttpEntity he = response.getEntity();
                InputStream in = he.getContent();
                InputStreamReader isr = new InputStreamReader(in, "UTF-8");
                @SuppressWarnings("resource")
                BufferedReader br = new BufferedReader(isr, 8 * 1024);
                String line = null;
                // Only the first line of the response is parsed.
                line = br.readLine();
                serverConfig = new ServerConfig(this, line, serviceType);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cachedHttpsUrl = serverConfig.buildBaseUrl();

        final long now = System.currentTimeMillis();
        // Example: the default TTL of 3600 seconds puts the expiry 3,600,000 ms after now.
        expiresAt = now + (serverConfig.getTtlSeconds() * 1000);
    }

    public static void resetCache() {
        expiresAt = 0L;
    }

    public String getServerUrl(ServiceType serviceType) {
        final Long now = System.currentTimeMillis();
        // Calls within the lifetime return the cached URL; the first call after expiry, or after
        // resetCache zeroes it, fetches again.
        if (cachedHttpsUrl == null || now > expiresAt) {
            loadConfig(configServerUrl + serviceType.getPath(), serviceType);
        }
        return cachedHttpsUrl;
    }

    public String buildUrl(ServiceType serviceType) {
        String url = null;
        if (serviceType == ServiceType.Https) {
            url = cachedHttpsUrl;
        } else {
            url = cachedHttpUrl;
        }
        final Long now = System.currentTimeMillis();
        if (url == null) {
            // Picks a host by the current millisecond modulo the host count; with two hosts, even
            // milliseconds pick index 0 and odd ones pick index 1.
            long index = System.currentTimeMillis() % serverHosts.length;
            String host = serverHosts[(int) index];
            url = serviceType.scheme + "://" + host + ":" + serviceType.port + "/";
        }
        return url;
    }


    public String getDefaultServerUrl() {
         return getServerUrl(ServiceType.Https);
    }

    /**
     * Rebuilds the URL from defaults without contacting the config server. It then zeroes the
     * expiry so the next getServerUrl fetches the configuration.
     */
    public String refreshServerUrl(ServiceType serviceType) {
        loadConfig(null, serviceType);
        expiresAt = 0L;
        return cachedHttpsUrl;
    }

    public String getHttpUrl() {
        return buildUrl(ServiceType.Http);
    }

    public String getHttpsUrl() {
        return buildUrl(ServiceType.Https);
    }

}
