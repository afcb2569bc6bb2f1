/*
 * Packs the freight fields needed to rebuild a freight (id, departure and destination cities,
 * price, type and urgency) into a JSON object under short column codes, and reads them back.
 * Cities are written as searchable strings and parsed into JFCityLocation on each read. The
 * integer getters return 0 when the value cannot be read as an int. getDescription combines the
 * two cities and the type into a one-line title through CityQueryText.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.view.CityQueryText;

import org.json.JSONObject;

/**
 * Minimal freight information to construct Freight.
 */
public class JFFreightInfo extends JSONObjectSupport {
    
    public JFFreightInfo(JSONObject origin) {
        super(origin);
    }
    /**
     * Starts from the no-arg parent and copies each field; the cities go through
     * toSearchableString so the city getters can parse them back.
     */
    public JFFreightInfo(JFFreight freight) {
        super();
        put(Props.ObjectId.toString(), freight.getObjectId());
        put(Props.DepartCity.toString(), freight.getDepartureCity().toSearchableString());
        put(Props.DestCity.toString(), freight.getDestinationCity().toSearchableString());
        put(Props.Price.toString(), freight.getPrice());
        put(Props.Type.toString(), freight.getFreightType());
        put(Props.UrgentLevel.toString(), freight.getUrgentLevel());
    }
    
    public enum Props {
        ObjectId("FFA"),
        DepartCity("FB"),
        DestCity("FE"),
        Type("FH"),
        Price("FK"),
        UrgentLevel("FI"),
        ;
    
        Props(String col) {
            this.col = col;
        }
    
        private String col;
        @Override public String toString() { return col; }
        public String dotNotion(String prefix) {
            return prefix + "." + this.toString();
        }
    }
    

    public String getObjectId() { return getString(Props.ObjectId.toString()); }
    public JFCityLocation getDepartCity() {
        String str = getString(Props.DepartCity.toString());
        // A new location object is parsed from the stored string on every call.
        return new JFCityLocation(str);
    }
    public JFCityLocation getDestCity() {
        String str = getString(Props.DestCity.toString());
        return new JFCityLocation(str);
    }
    public Integer Price() {
        // Starts at 0 so that a missing or non-integer price returns 0 instead of throwing.
        Integer result = 0;
        try {
            result = getInt(Props.Price.toString());
        } catch ( Exception e ) {
            ;
        }
        return result;
    }
    public Integer Type() {
        Integer result = 0;
        try {
            result = getInt(Props.Type.toString());
        } catch ( Exception e ) {
            ;
        }
        return result;
    }
    public Integer getUrgentLevel() {
        Integer result = 0;
        try {
            result = getInt(Props.UrgentLevel.toString());
        } catch ( Exception e ) {
             ;
        }
        return result;
    }
    public String getDescription() {
        JFCityLocation departCity = getDepartCity();
        JFCityLocation destCity =   getDestCity();
        int typeIdx = (int)Type();
        // The title is the departure city, an arrow, the destination city, a full-width comma,
        // then the shipment type name chosen by the type code. A null city is replaced by a fixed
        // default city name.
        String title = "";
        if ( departCity != null )
            title += CityQueryText.getCityName(departCity);
        else
            title += "北京";
        title += "→";
        if ( destCity != null)
            title += CityQueryText.getCityName(destCity);
        else
            title += "北京";
        title += "，";
        title += CityQueryText.getShipmentType(typeIdx);
        return title;
    }
}
