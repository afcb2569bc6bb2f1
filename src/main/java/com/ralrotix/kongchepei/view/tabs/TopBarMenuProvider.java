/*
 * Supplies a top bar with menu preparation, item click handling and the list of menu entries.
 */
package com.ralrotix.kongchepei.view.tabs;

import android.view.Menu;
import android.view.MenuItem;

public interface TopBarMenuProvider
{
  public void onPrepareTopBarMenu(Menu menu);
  public boolean onMenuItemClick(MenuItem item);
  public MenuEntry[] getMenuEntries();
}
