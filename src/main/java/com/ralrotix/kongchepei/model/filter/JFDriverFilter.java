/*
 * User filter for drivers that carries departure and destination cities and orders by distance by
 * default. Both cities stay null until set, and the search type stays the inherited default until
 * one is chosen.
 */
package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

public class JFDriverFilter extends JFUserFilter {
    public static OrderBy ORDERBY_DISTANCE = JFFilter.ORDERBY_DISTANCE;
    
    public static SearchType SEARCH_BY_DEPARTURE_DEST_CITY = new SearchType("search_by_dept_dest_cities");
    
    private JFCityLocation departCity;
    private JFCityLocation destCity;

    public JFDriverFilter() {
    	super();
        // ORDERBY_DISTANCE here is the same instance as JFFilter.ORDERBY_DISTANCE, so the two
        // compare equal.
        setOrderBy(new OrderBy[] { ORDERBY_DISTANCE});
    }
    
    public JFCityLocation getDepartureCity() {
    	return departCity;
    }
    
    public JFCityLocation getDestCity() {
    	return destCity;
    }
    
    public void setDepartureCity(JFCityLocation c) {
    	departCity = c;
    }
    
    public void setDestCity(JFCityLocation c) {
    	destCity = c;
    }
}
