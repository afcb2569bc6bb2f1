/*
 * Pairs a menu item id with the handler to run for it; both are set once and then only read.
 */
package com.ralrotix.kongchepei.view.tabs;

public class MenuEntry
{
  public MenuEntry(int menuId, MenuHandler handler)
  {
    this.menuId = menuId;
    this.handler = handler;
  }

  public int getMenuId()
  {
    return menuId;
  }

  public MenuHandler getHandler()
  {
    return handler;
  }

  private int menuId;
  private MenuHandler handler;
}
