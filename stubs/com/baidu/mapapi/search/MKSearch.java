// Stand-in for MKSearch of the Baidu Map SDK v2: geocoding against the app's own city database
// (assets/databases/chinese_city_geoinfo, read through CityDbHelper). Reverse geocoding answers the
// province and city nearest the point; forward geocoding answers the point of the city (or else the
// province's first city) named in the address, or error 100 (not found) when it names none.
// Answers arrive on the main looper, as the SDK's do.
package com.baidu.mapapi.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.citydata.CityDbHelper;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
    static final int ERROR_RESULT_NOT_FOUND = 100;
    private static List<String[]> cities;
    private BMapManager manager;
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.manager = manager;
        this.listener = listener;
        return manager != null && manager.getContext() != null;
    }

    // Rows of province, city, latitude, longitude.
    private static synchronized List<String[]> cities(Context context) {
        if (cities == null) {
            CityDbHelper helper = new CityDbHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.query("StateCities", new String[] { "StateName", "CityName", "Lat", "Lon" },
                    null, null, null, null, "StateIdx, CityIdx");
            List<String[]> rows = new ArrayList<String[]>();
            while (c.moveToNext()) {
                rows.add(new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) });
            }
            c.close();
            helper.close();
            cities = rows;
        }
        return cities;
    }

    private static boolean names(String text, String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        String shortName = name.length() > 2 && "市省县区".indexOf(name.charAt(name.length() - 1)) >= 0
                ? name.substring(0, name.length() - 1) : name;
        return text.contains(shortName);
    }

    private static GeoPoint pointOf(String[] row) {
        return new GeoPoint((int) (Double.parseDouble(row[2]) * 1e6), (int) (Double.parseDouble(row[3]) * 1e6));
    }

    private int deliver(final MKAddrInfo info, final int error) {
        if (listener == null || manager == null || manager.getContext() == null) {
            return -1;
        }
        final MKSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetAddrResult(info, error);
            }
        });
        return 0;
    }

    // The SDK takes (address, city); the app passes either order, so both parts are searched.
    public int geocode(String address, String city) {
        if (manager == null || manager.getContext() == null) {
            return -1;
        }
        String text = (address == null ? "" : address) + " " + (city == null ? "" : city);
        String[] found = null;
        for (String[] row : cities(manager.getContext())) {
            // Matching goes by city name only, and the longest matching name wins, so every
            // address in a city gets that city's one stored point, unlike the SDK, whose geocoding
            // service resolves the whole address to street level.
            if (names(text, row[1]) && (found == null || row[1].length() > found[1].length())) {
                found = row;
            }
        }
        if (found == null) {
            for (String[] row : cities(manager.getContext())) {
                if (names(text, row[0])) {
                    found = row;
                    break;
                }
            }
        }
        if (found == null) {
            return deliver(null, ERROR_RESULT_NOT_FOUND);
        }
        MKAddrInfo info = new MKAddrInfo();
        info.type = MKAddrInfo.MK_GEOCODE;
        info.geoPt = pointOf(found);
        info.strAddr = text.trim();
        info.addressComponents.province = found[0];
        info.addressComponents.city = found[1];
        return deliver(info, 0);
    }

    public int reverseGeocode(GeoPoint point) {
        if (manager == null || manager.getContext() == null) {
            return -1;
        }
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        double lat = point.getLatitudeE6() / 1e6;
        double lon = point.getLongitudeE6() / 1e6;
        for (String[] row : cities(manager.getContext())) {
            double dLat = Double.parseDouble(row[2]) - lat;
            // The answer is the nearest stored city point, not the area that contains the point as
            // the SDK's service reports, so a point near a border can get the neighbouring city.
            double dLon = (Double.parseDouble(row[3]) - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = row;
            }
        }
        MKAddrInfo info = new MKAddrInfo();
        info.type = MKAddrInfo.MK_REVERSEGEOCODE;
        info.geoPt = point;
        if (nearest != null) {
            info.addressComponents.province = nearest[0];
            info.addressComponents.city = nearest[1];
            // Only the province and city are filled in, and when the two are equal only one is
            // used, whereas the SDK's reverse geocoding gives a street-level address.
            info.strAddr = nearest[0].equals(nearest[1]) ? nearest[1] : nearest[0] + nearest[1];
        }
        return deliver(info, 0);
    }
}
