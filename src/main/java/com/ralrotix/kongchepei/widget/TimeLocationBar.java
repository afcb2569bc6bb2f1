package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;

/**
 * The bar over a photo or video telling when and where it was taken: the capture time at once,
 * the address once the point is reverse geocoded.
 */
public class TimeLocationBar {
    final View rootView;
    final Context context;
    private final String time;
    private final GeoPoint location;
    MKSearch search;

    public TimeLocationBar(String time, GeoPoint location, View rootView, Context context) {
        this.time = time;
        this.location = location;
        this.rootView = rootView;
        this.context = context;
    }

    public void show() {
        TextView timeView = (TextView) rootView.findViewById(ViewIds.time);
        // TextUtils.isEmpty covers null as well as "", so a bar without a time shows no time row.
        if (!TextUtils.isEmpty(time)) {
            timeView.setText(context.getString(StringResources.media_capture_time, time));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // The address row stays hidden until the reverse geocode answers; with no location it
        // never shows.
        rootView.findViewById(ViewIds.location).setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
        if (location != null) {
            search = new MKSearch();
            ActivityRegistry app = (ActivityRegistry) context.getApplicationContext();
            // If init fails no search is sent, and the address row stays hidden.
            if (search.init(app.mapManager, new AddressSearchListener(this))) {
                search.reverseGeocode(location);
            }
        }
    }

    public void start() {
        show();
    }

    /**
     * An address found after release is not shown.
     */
    public void release() {
        search = null;
    }
}
