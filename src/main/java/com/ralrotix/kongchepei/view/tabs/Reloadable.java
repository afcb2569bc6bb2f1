/*
 * Single-method interface for objects that can be asked to reload.
 */
package com.ralrotix.kongchepei.view.tabs;

public interface Reloadable
{
  public void reload();
}
