/*
 * Stand-in for the app's remote server (the object server behind kcpparse/api/, its config line
 * GET /api, and the other endpoints the app calls on the same hosts). Plain JDK HTTP server on the
 * host in the system property kcp.server.host (default 127.0.0.1): HTTPS on 443 with the keystore
 * in the system property standin.keystore (default target/standin.jks, password "standin", made by
 * the pom's keytool step) and HTTP on 18080. Every reply is computed from what it stored (Store)
 * and what the request says.
 *
 * Adding an endpoint group: write a class in stubs/standin/ implementing HttpHandler (use
 * StandInServer.store() for state, readBody/readJson/reply for the exchange) and add ONE line to
 * registerGroups() below: handle("/Path/Prefix", new YourHandler());
 * A handler registered under a prefix gets every request whose path starts with it, on both ports.
 * State kept anywhere but the Store is not cleared by reset().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer
{
    public static final int HTTPS_PORT = 443;
    public static final int HTTP_PORT = 18080;

    // The stopper of the running server, shared by every class loader of the JVM (Robolectric
    // loads this class once per sandbox): a new loader's start() stops the old server first.
    private static final String RUNNING = "standin.server.stopper";

    private static final Map<String, HttpHandler> handlers = new LinkedHashMap<String, HttpHandler>();
    private static final Store store = new Store();
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    private StandInServer()
    {
    }

    /**
     * The endpoint groups, one line each.
     */
    private static void registerGroups()
    {
        handle("/api", new ConfigHandler());
        handle("/kcpparse/api/", new SdkApi());
        handle("/PushApi/pushMessage", new PushApi());
        handle("/FileService/", new FileService());
        handle("/SmsApi/sendSms.action", new SmsApi());
        handle("/kcpweb/webapi/1/mobile-driver/location/city", new PlacesApi());
        handle("/kcpcon/rpc/setReferral/", new ReferralApi());
        handle("/kcpcon/rpc/replyWayBill", new ReplyWayBillApi());
        handle("/SoftwareApi/getSoftwareInfo.action", new SoftwareApi());
    }

    public static String host()
    {
        return System.getProperty("kcp.server.host", "127.0.0.1");
    }

    public static Store store()
    {
        return store;
    }

    /**
     * Registers a handler for every request whose path starts with the prefix.
     */
    public static synchronized void handle(String pathPrefix, HttpHandler handler)
    {
        handlers.put(pathPrefix, handler);
        if (http != null)
        {
            http.createContext(pathPrefix, handler);
            https.createContext(pathPrefix, handler);
        }
    }

    /**
     * Starts the server once per JVM; later calls do nothing.
     */
    public static synchronized void start()
    {
        if (http != null)
            return;
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable)
            ((Runnable) other).run();
        try
        {
            String host = host();
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 0);
            https = HttpsServer.create(new InetSocketAddress(host, HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            http.setExecutor(executor);
            https.setExecutor(executor);
            if (handlers.isEmpty())
                registerGroups();
            for (Map.Entry<String, HttpHandler> e : handlers.entrySet())
            {
                http.createContext(e.getKey(), e.getValue());
                https.createContext(e.getKey(), e.getValue());
            }
            http.start();
            https.start();
            System.getProperties().put(RUNNING, (Runnable) StandInServer::stop);
        }
        catch (Exception e)
        {
            stop();
            throw new IllegalStateException("stand-in server cannot start on " + host(), e);
        }
    }

    private static synchronized void stop()
    {
        if (http != null)
            http.stop(0);
        if (https != null)
            https.stop(0);
        if (executor != null)
            executor.shutdownNow();
        http = null;
        https = null;
        executor = null;
        System.getProperties().remove(RUNNING);
    }

    /**
     * Forgets everything stored (between tests).
     */
    public static void reset()
    {
        store.clear();
    }

    private static SSLContext sslContext() throws Exception
    {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.jks")))
        {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public static String readBody(HttpExchange exchange) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static JSONObject readJson(HttpExchange exchange) throws IOException, JSONException
    {
        String body = readBody(exchange);
        return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
    }

    /**
     * Sends the body as the whole reply (UTF-8).
     */
    public static void reply(HttpExchange exchange, int status, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception
    {
        start();
        System.out.println("stand-in server on " + host() + ": https " + HTTPS_PORT + ", http " + HTTP_PORT);
        Thread.currentThread().join();
    }

    /**
     * GET /api: the one-line server configuration the app reads at start.
     */
    static class ConfigHandler implements HttpHandler
    {
        @Override
        public void handle(HttpExchange exchange) throws IOException
        {
            try
            {
                JSONObject config = new JSONObject();
                config.put("scheme", "https");
                config.put("host", host());
                config.put("port", HTTPS_PORT);
                config.put("httpPort", HTTP_PORT);
                config.put("ttl", 3600);
                reply(exchange, 200, config.toString() + "\n");
            }
            catch (JSONException e)
            {
                reply(exchange, 500, "{}");
            }
        }
    }
}
