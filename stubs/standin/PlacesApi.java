/*
 * Stand-in for the server's place-name RPC that the app's RPCHelper.getPlaces calls:
 * POST /kcpweb/webapi/1/mobile-driver/location/city?token=... with the form parameter "location",
 * a JSON array of "lat,lng" strings (the app ends it with a comma, which reads as one more, empty,
 * entry). The reply is the object JFPlaceLocationResult reads: "status" 200, "list" with one place
 * name per entry in the same order, and "fail" the number of entries without a place. A place is
 * the province and city nearest the coordinates in the city table the app itself ships
 * (assets/databases/chinese_city_geoinfo, path in the system property standin.citydb);
 * "NotAvaiable" (sic, as the app compares it) where an entry has no coordinates, lies more than
 * 5 degrees from every city of the table (a phone without a fix reports about 0,0), or the table
 * cannot be read. A request without "location" gets status 404 and an empty list.
 */
package standin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesApi implements HttpHandler
{
    public static final String NONE = "NotAvaiable";

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String location = null;
            for (String pair : StandInServer.readBody(exchange).split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0 && "location".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8.name())))
                    location = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name());
            }
            JSONObject reply = new JSONObject();
            JSONArray list = new JSONArray();
            int fail = 0;
            if (location == null)
            {
                reply.put("status", 404);
            }
            else
            {
                JSONArray points = new JSONArray(location);
                List<Object[]> cities = cities();
                for (int i = 0; i < points.length(); i++)
                {
                    String place = placeOf(points.opt(i), cities);
                    if (NONE.equals(place))
                        fail++;
                    list.put(place);
                }
                reply.put("status", 200);
            }
            reply.put("list", list);
            reply.put("fail", fail);
            StandInServer.reply(exchange, 200, reply.toString());
        }
        catch (JSONException e)
        {
            StandInServer.reply(exchange, 400, "{\"status\":400,\"list\":[],\"fail\":0}");
        }
    }

    private static String placeOf(Object point, List<Object[]> cities)
    {
        String[] parts = point instanceof String ? ((String) point).split(",") : new String[0];
        if (parts.length != 2)
            return NONE;
        double lat;
        double lon;
        try
        {
            lat = Double.parseDouble(parts[0].trim());
            lon = Double.parseDouble(parts[1].trim());
        }
        catch (NumberFormatException e)
        {
            return NONE;
        }
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] city : cities)
        {
            double dLat = (Double) city[2] - lat;
            double dLon = ((Double) city[3] - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < best)
            {
                best = dLat * dLat + dLon * dLon;
                nearest = city;
            }
        }
        // a point farther than 5 degrees from every city in the table lies outside the country
        if (nearest == null || best > 25)
            return NONE;
        return nearest[0].equals(nearest[1]) ? (String) nearest[1] : (String) nearest[0] + nearest[1];
    }

    /**
     * Rows of province, city, latitude, longitude; none when the table cannot be read.
     */
    private static List<Object[]> cities()
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        try
        {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(
                    System.getProperty("standin.citydb", "src/main/assets/databases/chinese_city_geoinfo"),
                    null, SQLiteDatabase.OPEN_READONLY);
            try
            {
                Cursor c = db.rawQuery("SELECT StateName, CityName, Lat, Lon FROM StateCities", null);
                while (c.moveToNext())
                    rows.add(new Object[] { c.getString(0), c.getString(1), c.getDouble(2), c.getDouble(3) });
                c.close();
            }
            finally
            {
                db.close();
            }
        }
        catch (Throwable e)
        {
            rows.clear();
        }
        return rows;
    }
}
