package com.ixsavo;

import android.content.Context;

import com.backend.BackendUser;
import com.ralrotix.network.http.AppConfig;

/**
 * The start of the SDK: keeps the application context, id and client key that every command
 * carries. When the Java system property kcp.server.host is set, the server hosts and URLs are
 * pointed at that host; otherwise the app's own hosts stay.
 */
public class RemoteService
{
    private static Context context;
    static String applicationId;
    static String clientKey;

    public static void initialize(Context app, String appId, String key)
    {
        // Holds the application context where there is one, since the reference lives for the
        // whole process.
        context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        applicationId = appId;
        clientKey = key;
        BackendUser.reloadCurrentUser();

        String host = System.getProperty("kcp.server.host");
        // An empty property counts as unset, and the app's own hosts stay.
        if (host != null && host.length() > 0)
        {
            AppConfig.serverHosts = new String[] {host};
            AppConfig.configServerUrl = "https://" + host + "/";
            AppConfig.apiBaseUrl = "https://" + host + "/kcpparse/api/";
            // Runs after the new hosts and URLs are assigned.
            AppConfig.resetCache();
            BackendObject.serverHost = host;
        }
    }

    public static Context getContext()
    {
        return context;
    }
}
