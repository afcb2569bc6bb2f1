/*
 * Adds nothing to JFObject, so money-tree groups are used only through its generic operations.
 */
package com.ralrotix.kongchepei.model;

public interface JFMoneyTreeGroup extends JFObject {
}
