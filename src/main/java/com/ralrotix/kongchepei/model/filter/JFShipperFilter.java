/*
 * Adds nothing to JFUserFilter, so it inherits its name, phone, paging and ordering settings.
 */
package com.ralrotix.kongchepei.model.filter;

public class JFShipperFilter extends JFUserFilter {
}
