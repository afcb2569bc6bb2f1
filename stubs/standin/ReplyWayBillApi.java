/*
 * Stand-in for the server's waybill-reply RPC that JFUserProxy.sendReplyWayBillMessage calls
 * through RPCHelper.processReplyWayBill once an accepted reply is saved:
 * POST /kcpcon/rpc/replyWayBill with the JSON body {"waybillid": waybill objectId}.
 * The server takes over the rest of an acceptance: the stored waybill (class Waybill) must exist
 * and stand accepted (state "A" under WC); each such call is kept in the Store's records under
 * "replyWayBill" (waybill id, type WB, state) and answered {"result":"ok","waybillid":..,
 * "state":..}. A waybill not accepted is answered {"error":...}; an unknown one status 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyWayBillApi implements HttpHandler
{
    public static final String RECORDS = "replyWayBill";

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        Store store = StandInServer.store();
        try
        {
            String id = StandInServer.readJson(exchange).optString("waybillid");
            synchronized (store)
            {
                JSONObject waybill = store.object("Waybill", id);
                if (waybill == null)
                {
                    StandInServer.reply(exchange, 404, "{\"error\":\"no such waybill\"}");
                    return;
                }
                String state = waybill.optString("WC");
                if (!"A".equals(state))
                {
                    StandInServer.reply(exchange, 200, "{\"error\":\"waybill not accepted\"}");
                    return;
                }
                JSONObject entry = new JSONObject();
                entry.put("waybillid", id);
                entry.put("type", waybill.optString("WB"));
                entry.put("state", state);
                store.record(RECORDS, entry);
                JSONObject reply = new JSONObject();
                reply.put("result", "ok");
                reply.put("waybillid", id);
                reply.put("state", state);
                StandInServer.reply(exchange, 200, reply.toString());
            }
        }
        catch (JSONException e)
        {
            StandInServer.reply(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }
}
