/*
 * Holds one server configuration as JSON and derives the base URL from it. Each getter uses the
 * configured value when its key is present and otherwise a default, so an instance built without
 * JSON yields only defaults.
 */
package com.ralrotix.network.http;

import org.json.JSONException;
import org.json.JSONObject;

class ServerConfig extends JSONObject {
    final AppConfig owner;
    private ServiceType serviceType;

    public ServerConfig(AppConfig owner, ServiceType serviceType) {
        super();
        this.owner = owner;
        this.serviceType = serviceType;
    }

    public ServerConfig(AppConfig owner, String json, ServiceType serviceType) throws JSONException {
        super(json);
        this.owner = owner;
        this.serviceType = serviceType;
    }

    public String getHost() {
        final String key = "";
        if (has(key)) {
            return optString(key);
        } else {
            // The default host is chosen at random from the host list using the owner's Random.
            return AppConfig.serverHosts[owner.random.nextInt(AppConfig.serverHosts.length)];
        }
    }

    public int getTtlSeconds() {
        final String key = "";
        if (has(key)) {
            return optInt(key);
        } else {
            // Default lifetime of one hour.
            return 3600;
        }
    }

    public String getScheme() {
        final String key = "";
        if (has(key)) {
            return optString(key);
        } else {
            return serviceType.getScheme();
        }
    }

    /**
     * Both branches use the configured port when present, and otherwise the service type's default
     * of 443 or 18080.
     */
    public int getPort() {
        int port;
        switch (serviceType) {
            case Https: {
                final String key = "";
                if (has(key)) {
                    port = optInt(key);
                } else {
                    port = serviceType.getPort();
                }
                break;
            }
            case Http:
            default: {
                final String key = "";
                if (has(key)) {
                    port = optInt(key);
                } else {
                    port = serviceType.getPort();
                }
                break;
            }
        }
        return port;
    }

    public String buildBaseUrl()
    {
        String host = getHost();
        int port = getPort();
        String schema = getScheme();
        return schema + "://" + host + ":" + port + "/";
    }
}
