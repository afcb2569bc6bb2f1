// Stand-in for LocationClient of the Baidu Location SDK. The device position comes from the system
// property kcp.location ("lat,lon") or from a test's own call to setLocation; with neither there is
// no fix and nothing is delivered. A request on a started client posts the fix to the registered
// listeners on the main looper: a GPS fix (type 61) when the option opens GPS, else a network fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static double[] testLocation;
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    // A test's own position for every client; null returns to the kcp.location setting.
    public static void setLocation(double[] latLon) {
        testLocation = latLon;
    }

    private static double[] position() {
        if (testLocation != null) {
            return testLocation;
        }
        String setting = System.getProperty("kcp.location");
        if (setting == null || setting.indexOf(',') < 0) {
            return null;
        }
        String[] parts = setting.split(",");
        return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    // 0: requested; 1: client not started; 2: no listener; 6: no position to give.
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        double[] p = position();
        if (p == null) {
            return 6;
        }
        final BDLocation location = new BDLocation(p[0], p[1], option.openGps ? 10f : 100f,
                option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation, 0f,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener l : targets) {
                        l.onReceiveLocation(location);
                    }
                }
            }
        });
        return 0;
    }
}
