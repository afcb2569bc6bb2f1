/*
 * Adds nothing to JFFilter, so it inherits the paging, search and ordering defaults.
 */
package com.ralrotix.kongchepei.model.filter;

public class JFCashOutApplicationFilter extends JFFilter {
	
	public JFCashOutApplicationFilter() {
		super();		
	}
}
