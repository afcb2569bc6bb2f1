/*
 * Lists the two service kinds, each with the path appended to the config server URL, a default
 * port and the scheme used to build base URLs.
 */
package com.ralrotix.network.http;

public enum ServiceType {
    Https("api", 443, "https"),
    Http("sms", 18080, "http");

    private String path;
    int port;
    String scheme;

    ServiceType(String path, int port, String scheme) {
        this.path = path;
        this.port = port;
        this.scheme = scheme;
    }

    public String getPath() {
        return path;
    }

    public int getPort() {
        return port;
    }

    public String getScheme() {
        return scheme;
    }

}
