/*
 * Stand-in for the server's referral RPC that JFUserProxy.setupReferral calls through RPCHelper:
 * GET /kcpcon/rpc/setReferral/{user objectId}/{user mobile}/{user type}/{referrer phone}.
 * The referral is recorded on the stored user (_User): its referrer phone (UxB) and, when the
 * referrer is a stored user (by cell UB), the referrer's objectId (UxA); each accepted referral is
 * also kept in the Store's records under "referral". A circular referral (the chain of referrers
 * starting at the given phone leads back to the user) is refused with {"error":...}, which the
 * app reads as user error 20114. An unknown user or a malformed path gets status 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralApi implements HttpHandler
{
    public static final String RECORDS = "referral";
    static final String PREFIX = "/kcpcon/rpc/setReferral/";

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String[] args = exchange.getRequestURI().getRawPath().substring(PREFIX.length()).split("/");
        Store store = StandInServer.store();
        try
        {
            synchronized (store)
            {
                JSONObject user = args.length == 4 ? store.object("_User", args[0]) : null;
                if (user == null)
                {
                    StandInServer.reply(exchange, 404, "{\"error\":\"no such user\"}");
                    return;
                }
                String referrerPhone = URLDecoder.decode(args[3], StandardCharsets.UTF_8.name());
                // follow the referrers from the given phone; reaching the user again closes a circle
                JSONObject referrer = null;
                Set<String> seen = new HashSet<String>();
                for (String phone = referrerPhone; phone.length() > 0 && seen.add(phone); )
                {
                    JSONObject next = userByCell(store, phone);
                    if (next == null)
                        break;
                    if (next.getString("objectId").equals(args[0]))
                    {
                        StandInServer.reply(exchange, 200, "{\"error\":\"circular referral\"}");
                        return;
                    }
                    if (referrer == null)
                        referrer = next;
                    phone = next.optString("UxB");
                }
                JSONObject change = new JSONObject();
                change.put("UxB", referrerPhone);
                if (referrer != null)
                    change.put("UxA", referrer.getString("objectId"));
                store.update("_User", args[0], change);

                JSONObject referral = new JSONObject();
                referral.put("user", args[0]);
                referral.put("mobile", URLDecoder.decode(args[1], StandardCharsets.UTF_8.name()));
                referral.put("userType", args[2]);
                referral.put("referrerPhone", referrerPhone);
                store.record(RECORDS, referral);
            }
            StandInServer.reply(exchange, 200, "{\"result\":\"ok\"}");
        }
        catch (JSONException e)
        {
            StandInServer.reply(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    private static JSONObject userByCell(Store store, String phone)
    {
        for (JSONObject user : store.objects("_User"))
        {
            if (phone.equals(user.optString("UB")))
                return user;
        }
        return null;
    }
}
