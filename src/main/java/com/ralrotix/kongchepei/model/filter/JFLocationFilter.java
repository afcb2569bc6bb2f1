/*
 * Location filter with a day count that starts at one and an ordering by creation time by default.
 */
package com.ralrotix.kongchepei.model.filter;

public class JFLocationFilter extends JFFilter {
    public static OrderBy ORDER_BY_CREATE_TIME = JFFilter.ORDERBY_CREATED_TIME;

    private int days = 1;
    
    public JFLocationFilter() {
    	super();
        setOrderBy(new OrderBy[] {ORDER_BY_CREATE_TIME});
    }

    public int getNumberOfDays() {
        return days;
    }
    
    public void setNumberOfDays(int days) {
        this.days = days;
    }
}
