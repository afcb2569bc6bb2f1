/*
 * Stand-in for the server's software-info endpoint that the app's update check (AppUpdateTask)
 * calls on the http URL: GET /SoftwareApi/getSoftwareInfo.action?role=R&version=V (the
 * GetSoftwareInfoURL string; R is the role code, 1 dispatcher). It answers the version and the
 * download address it is set up with for that role (publish, kept in the Store, so reset()
 * forgets it): {"successed":true,"actionData":{"data":{"version":...,"url":...}}}; with nothing
 * set up for the role, {"successed":false}. The version the app sends is not compared here: the
 * app compares itself.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftwareApi implements HttpHandler
{
    private static final String KEY = "software:";

    /**
     * Sets up the version and download address answered for a role.
     */
    public static void publish(int role, String version, String url)
    {
        try
        {
            StandInServer.store().put(KEY + role, new JSONObject().put("version", version).put("url", url));
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String role = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
        {
            for (String pair : query.split("&"))
            {
                if (pair.startsWith("role="))
                    role = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8.name());
            }
        }
        JSONObject data = role == null ? null : (JSONObject) StandInServer.store().get(KEY + role);
        try
        {
            JSONObject reply = new JSONObject().put("successed", data != null);
            if (data != null)
                reply.put("actionData", new JSONObject().put("data", data));
            StandInServer.reply(exchange, 200, reply.toString());
        }
        catch (JSONException e)
        {
            StandInServer.reply(exchange, 500, "{\"successed\":false}");
        }
    }
}
