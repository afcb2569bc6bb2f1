/*
 * Stand-in for the push server's HTTP API that the app's SendPushTask posts to through PushProxy:
 * POST /PushApi/pushMessage with one JSON object of push parameters (action, appType,
 * transmissionContent = the message payload, and clientId, tag or userType for the receivers).
 * Each accepted push is kept in the Store's records under "push", in the order received, and the
 * reply names its task id. A body without an action or a payload is refused with status 400.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushApi implements HttpHandler
{
    public static final String RECORDS = "push";

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            JSONObject push = StandInServer.readJson(exchange);
            if (!push.has("action") || !push.has("transmissionContent"))
            {
                StandInServer.reply(exchange, 400, "{\"result\":\"error\",\"error\":\"action and transmissionContent are required\"}");
                return;
            }
            Store store = StandInServer.store();
            int taskNo;
            synchronized (store)
            {
                store.record(RECORDS, push);
                taskNo = store.records(RECORDS).size();
            }
            JSONObject reply = new JSONObject();
            reply.put("result", "ok");
            reply.put("taskId", "push-" + taskNo);
            StandInServer.reply(exchange, 200, reply.toString());
        }
        catch (JSONException e)
        {
            StandInServer.reply(exchange, 400, "{\"result\":\"error\",\"error\":\"bad json\"}");
        }
    }
}
