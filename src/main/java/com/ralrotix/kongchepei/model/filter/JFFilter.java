/*
 * Holds the query settings shared by every filter on top of paging: a search type, a list of
 * orderings, a distance cap, related keys to include, and cache and retry flags. Subclasses set
 * their own defaults in their constructors through the setters. The getters for search type and
 * ordering fill in defaults lazily when nothing was set.
 */
package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.model.parse.JFQuery;

import java.util.ArrayList;
import java.util.List;

public class JFFilter extends JFPagableFilter {
    public static SearchType SEARCH_TYPE_ANY = new SearchType("any");
    
    public static OrderBy ORDERBY_DISTANCE = new OrderBy("by_distance");
    public static OrderBy ORDERBY_UPDATED_TIME = new OrderBy("by_update_time");
    public static OrderBy ORDERBY_CREATED_TIME = new OrderBy("by_create_time");

    /**
     * Starts at JFQuery.MAX_DISTANCE_IN_KM until setMaxDistanceInKiloMeter changes it.
     */
    private int distance = JFQuery.MAX_DISTANCE_IN_KM;
    private SearchType searchBy;
    private OrderBy[] orderBys;
    private String[] includes = new String[0];
    
    private boolean ignoreCache = false;
    
    private boolean retry = false;

  
	public JFFilter() {
        super();
    }

    /**
     * Copies the current keys into a list, appends the new key and replaces the array, so order is
     * kept and duplicates are not removed; with includes {"a"}, adding "b" gives {"a", "b"}.
     */
    public void addInclude(String includedKey) {
        List<String> includes = new ArrayList<String>();
        for (String include : this.includes) {
            includes.add(include);
        }
        includes.add(includedKey);

        this.includes = new String[includes.size()];
        this.includes = (String[]) includes.toArray(this.includes);
    }
    
    /**
     * Passing a null array throws NullPointerException from the loop.
     */
    public void addIncludes(String[] includes) {
    	for (String s: includes) {
    		this.addInclude(s);
    	}
    }
    
    public boolean getForceRetryIfNotFoundSuffiicentResult() {
    	return retry;
    }

    public Boolean getIgnoreCache() {
        return ignoreCache;
    }

    public String[] getIncludes() {
        return includes;
    }

    public int getMaxDistanceInKiloMeter() {
        return distance;
    }

    public OrderBy[] getOrderBy() {
        // A filter with no ordering set reports an empty array rather than null.
        if (orderBys == null) {
            orderBys = new OrderBy[] {};
        }
        
        return orderBys;
    }

    public SearchType getSearchType() {
        // A filter whose constructor sets no search type reports SEARCH_TYPE_ANY.
        if (searchBy == null) {
            searchBy = SEARCH_TYPE_ANY;
        }
        
        return searchBy;
    }
    
    public void setForceRetryIfNotFoundSuffiicentResult(boolean retry) {
    	this.retry = retry;
    }

    public void setIgnoreCache(boolean ignore) {
        ignoreCache = ignore;
    }

    public void setMaxDistanceInKiloMeter(int maxDistance) {
        distance = maxDistance;
    }

    public void setOrderBy(OrderBy[] orderBys) {
        this.orderBys = orderBys;
    }

    public void setSearchType(SearchType searchBy) {
        this.searchBy = searchBy;
    }
}
