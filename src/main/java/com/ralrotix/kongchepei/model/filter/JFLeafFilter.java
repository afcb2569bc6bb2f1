/*
 * Adds nothing to JFFilter, so it inherits the paging, search and ordering defaults.
 */
package com.ralrotix.kongchepei.model.filter;

public class JFLeafFilter extends JFFilter {
}
