/*
 * Waybill filter that holds an array of confirmation states, null until set, with search types for
 * state, for no paper copy, or for both. No default search type or ordering is set, so the
 * inherited defaults apply.
 */
package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.model.JFWayBill;

public class JFWayBillFilter extends JFFilter {

    public static SearchType SEARCH_BY_STATE = new SearchType("search_waybill_state");
    
    // Special case allows to search any WayBill that does NOT have a paper copy
    public static SearchType SEARCH_NO_PAPER_COPY = new SearchType("search_waybill_that_does_not_have_paper_waybill_copy");
    public static SearchType SEARCH_BY_STATE_OR_NO_PAPER_COPY = new SearchType("combine_of_the_state_and_no_paper_copy");
    public static OrderBy ORDER_BY_CREATED_TIME = JFFilter.ORDERBY_CREATED_TIME;
    

	private JFWayBill.ConfirmationState[] states;

    public JFWayBillFilter() {
    	super();
    }

    public JFWayBill.ConfirmationState[] getWayBillStatus() {
        return states;
    }
    
    /**
     * The array is stored as given, so later changes by the caller show through the getter.
     */
    public void setWayBillStatus(JFWayBill.ConfirmationState[] states) {
        this.states = states;
    }
}
