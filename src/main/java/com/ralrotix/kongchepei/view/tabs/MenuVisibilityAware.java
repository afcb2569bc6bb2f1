/*
 * Single-method interface for showing or hiding an implementer's menu with one boolean.
 */
package com.ralrotix.kongchepei.view.tabs;

public interface MenuVisibilityAware
{
  public void setMenuVisible(boolean visible);
}
