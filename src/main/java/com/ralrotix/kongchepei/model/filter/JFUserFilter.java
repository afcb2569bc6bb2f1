/*
 * User query settings that add a name pattern and a phone number, both null until set, and
 * re-expose the shared time and distance orderings. No search type is set, so SEARCH_TYPE_ANY
 * applies until one is chosen.
 */
package com.ralrotix.kongchepei.model.filter;

public class JFUserFilter extends JFFilter {

    public static SearchType SEARCH_BY_PHONENO = new SearchType("phone_no");

    public static OrderBy ORDER_BY_CREATED_TIME = JFFilter.ORDERBY_CREATED_TIME;
    public static OrderBy ORDER_BY_UPDATED_TIME = JFFilter.ORDERBY_UPDATED_TIME;
    public static OrderBy ORDER_BY_DISTANCE = JFFilter.ORDERBY_DISTANCE;
    
    private String nameLike;
    private String phoneNo;

    public JFUserFilter() {
    	super();
    }

    public String getNameLike() {
        return nameLike;
    }
    
    public String getPhoneNo() {
    	return phoneNo;
    }
    
    public void setNameLike(String likeName) {
        nameLike = likeName;
    }
    
    public void setPhoneNo(String p) {
    	phoneNo = p;
    }
}
