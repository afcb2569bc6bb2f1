/*
 * Address book filter that defaults to phone-call-only search with 100 results per page; the 100
 * is above the paging minimum of ten, so it is kept unchanged. Its time and distance orderings are
 * the same instances as in JFFilter.
 */
package com.ralrotix.kongchepei.model.filter;

public class JFAddressBookFilter extends JFFilter {
    public static OrderBy ORDER_BY_CREATED_TIME = JFFilter.ORDERBY_CREATED_TIME;
    public static OrderBy ORDER_BY_DISTANCE = JFFilter.ORDERBY_DISTANCE;

    public static SearchType SEARCH_PHONE_CALL_ONLY = new SearchType("phone_call_only");
	public static SearchType SEARCH_PUSH_MSG_ONLY = new SearchType("push_msg_only");
	public static SearchType SEARCH_ALL_ONLY = new SearchType("push_all_message");

    public JFAddressBookFilter() {
    	super();
        setNumberOfResults(100);
        setSearchType(SEARCH_PHONE_CALL_ONLY);
    }
}
