/*
 * Freight search settings: start and end cities, a date window, truck length and truck type. By
 * default it uses smart search and orders by creation time, then distance. It adds two price
 * orderings to the inherited time and distance constants.
 */
package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.util.Date;

public class JFFreightFilter extends JFFilter {
    public static SearchType SEARCH_BY_SMART = new SearchType("search_smart");
    public static SearchType SEARCH_BY_DEPARTURE_CITY = new SearchType("search_departure_city");
    public static SearchType SEARCH_BY_DEST_CITY = new SearchType("search_dest_city");
    public static SearchType SEARCH_BY_DEPARTURE_AND_DEST_CITY = new SearchType("search_depart_dest_city");
    
    public static OrderBy ORDER_BY_CREATED_TIME = JFFilter.ORDERBY_CREATED_TIME;
    public static OrderBy ORDER_BY_UPDATED_TIME = JFFilter.ORDERBY_UPDATED_TIME;
    public static OrderBy ORDER_BY_DISTANCE = JFFilter.ORDERBY_DISTANCE;
    public static OrderBy ORDER_BY_PRICE_LOW_HIGH = new OrderBy("price_low_to_high");
    public static OrderBy ORDER_BY_DRICE_HIGH_LOW = new OrderBy("price_high_to_low");
    
    /**
     * Set to the moment the filter is built, so the default upper bound is the construction time,
     * while the lower bound stays null.
     */
    private Date maxDate = new Date();
    private Date minDate = null;
    
    /**
     * Both cities stay null until their setters are called.
     */
    private JFCityLocation start = null;
    private JFCityLocation end = null;
    
    private String truckLen;
    private String truckType;

    public JFFreightFilter() {
    	super();
        setSearchType(SEARCH_BY_SMART);
        // The array puts creation time first and distance second, and replaces the empty default
        // from JFFilter.
        setOrderBy(new OrderBy[] { ORDER_BY_CREATED_TIME, ORDER_BY_DISTANCE});
    }
    
    public JFCityLocation getEndCity() {
    	return end;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public Date getMinDate() {
        return minDate;
    }
    
    public JFCityLocation getStartCity() {
    	return start;
    }
    
    public String getTruckLen() {
    	return truckLen;
    }
    
    public String getTruckType() {
    	return truckType;
    }
    
    public void setEndCity(JFCityLocation c) {
    	end = c;
    }
    
    public void setMaxDate(Date date) {
        maxDate = date;
    }

    public void setMinDate(Date date) {
        minDate = date;
    }  
    
    public void setStartCity(JFCityLocation c) {
    	start = c;
    }
    
    public void setTruckLen(String len) {
    	truckLen = len;
    }
    
    public void setTruckType(String type) {
    	truckType = type;
    }
}
