/*
 * Logistic group filter whose default search type follows the app's user type: Driver maps to
 * SEARCH_BY_MEMBER_DRIVER and Dispatcher maps to SEARCH_BY_MANAGER.
 */
package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.model.JFUser;

public class JFLogisticGroupFilter extends JFFilter {
    public static SearchType SEARCH_BY_CREATOR = new SearchType("search_creator");
    public static SearchType SEARCH_BY_MANAGER = new SearchType("search_manager");
    public static SearchType SEARCH_BY_MEMBER_DRIVER = new SearchType("search_member_driver");
    
    public static OrderBy ORDER_BY_CREATED_TIME = JFFilter.ORDERBY_CREATED_TIME;
    public static OrderBy ORDER_BY_DISTANCE = JFFilter.ORDERBY_DISTANCE;

    public JFLogisticGroupFilter() {
    	super();
        JFUser.UserType userType = AppConfig.getUserType();
        // Other user types keep the inherited SEARCH_TYPE_ANY; a null user type would make this
        // switch throw NullPointerException.
        switch (userType) {
        case Driver:
            setSearchType(SEARCH_BY_MEMBER_DRIVER);
            break;
            
        case Dispatcher:
            setSearchType(SEARCH_BY_MANAGER);
            
            break;
            
        default:
            break;
        }
    }
}
