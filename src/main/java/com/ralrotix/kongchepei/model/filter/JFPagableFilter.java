/*
 * Paging state: an offset, a page size of at least ten, and a flag for clearing cached results.
 */
package com.ralrotix.kongchepei.model.filter;

public class JFPagableFilter {
	public static final int DefaultNumberOfResults = 10;
	
    private int skip = 0;
    private int numberOfResults = DefaultNumberOfResults;
    private Boolean clearCachedResult = false;

	public JFPagableFilter() {
	}

	public int getNumberOfResults() {
		return numberOfResults;
	}

	public int getSkip() {
		return skip;
	}

	/**
	 * Advances by the current page size and returns this for chaining: with a size of 10, skip
	 * goes 0, 10, 20.
	 */
	public JFPagableFilter increaseSkip() {
		skip += numberOfResults;
		return this;
	}
	
	public Boolean getClearCachedResult() {
		return clearCachedResult;
	}
	
	public void setClearCachedResult(Boolean v) {
		clearCachedResult = v;
	}
	
	public void setNumberOfResults(int count) {
		// Values below the default are raised to it: 5 becomes 10, while 100 stays 100.
		numberOfResults = (count < DefaultNumberOfResults) ? DefaultNumberOfResults : count;
	}
	
	public void setSkip(int s) {
		skip = s;
	}
}
