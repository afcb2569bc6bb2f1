/*
 * Renders each freight as one white 14-point text row: departure city, a hyphen, destination city,
 * then the price in yuan or a negotiable marker. The row's tag holds the freight so click handlers
 * can read it back.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.util.List;

class FreightListAdapter extends ArrayAdapter {
    /**
     * Read by position in getView, so it must be at least as long as the objects list given to the
     * superclass, which sets the row count.
     */
    final List items;
    final MapViewActivity activity;

    FreightListAdapter(MapViewActivity activity, Context context, int resource, List objects, List items) {
        super(context, resource, objects);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);

        view.setTextSize(14.0f);
        JFFreight freight = (JFFreight) items.get(position);
        // Each city location is resolved through CityLookup to a name, which is passed through
        // truncateToThree before it is appended.
        JFCityLocation loc = freight.getDepartureCity();
        String txt = "";
        txt += FreightHolder.truncateToThree(CityLookup.getInstance().getCity(loc).getCityName());
        txt += "-";
        loc = freight.getDestinationCity();
        txt += FreightHolder.truncateToThree(CityLookup.getInstance().getCity(loc).getCityName());

        // intValue() drops any fraction, so a price whose whole part is 0 or below is shown as
        // negotiable instead of as a number.
        if(freight.getPrice().intValue() > 0) {
            txt += "  " + freight.getPrice() + "元";
        }
        else {
            txt += "  面议";
        }

        view.setText(txt);
        view.setTag(freight);
        view.setTextColor(activity.getResources().getColor(android.R.color.white));

        return view;
    }
}
