/*
 * Stand-in for the server's software-info endpoint that the app's update check (AppUpdateTask)
 * calls on the http URL: GET /SoftwareApi/getSoftwareInfo.action?role=R&version=V (the
 * GetSoftwareInfoURL string; R is the role code, 1 dispatcher). It answers the version and the
 * download address it is set up with for that role (publish, kept in the Store, so reset()
 * forgets it): {"successed":true,"actionData":{"data":{"version":...,"url":...}}}; with nothing
 * set up for the role, {"successed":false}. The version the app sends is not compared here: the
 * app compares itself. Each request is kept in the Store's records under "software" (role,
 * version). The download address may be the stand-in's own FileService download of a stored file.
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
    public static final String RECORDS = "software";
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
        JSONObject request = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        try
        {
            for (String pair : query == null ? new String[0] : query.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    request.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
            }
            StandInServer.store().record(RECORDS, request);
            JSONObject data = (JSONObject) StandInServer.store().get(KEY + request.optString("role"));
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
