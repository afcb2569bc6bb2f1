/*
 * Callback that receives a tab page and a menu target and returns a boolean.
 */
package com.ralrotix.kongchepei.view.tabs;

public interface MenuHandler
{
  public boolean handle(TabPage page, MenuTarget target);
}
