/*
 * Marks freight recipients as users, adding no members beyond JFUser.
 */
package com.ralrotix.kongchepei.model;

public interface JFUserFreightRecipient extends JFUser {
	
}
