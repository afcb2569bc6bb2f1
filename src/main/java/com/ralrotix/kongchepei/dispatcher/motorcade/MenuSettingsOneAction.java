/*
 * Menu handler that sets the driver list's sort mode to 0 and reloads the list.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.view.tabs.MenuHandler;
import com.ralrotix.kongchepei.view.tabs.MenuTarget;
import com.ralrotix.kongchepei.view.tabs.TabPage;

class MenuSettingsOneAction implements MenuHandler {

    final DriverListFragment motorcade;

    MenuSettingsOneAction(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public boolean handle(TabPage page, MenuTarget target) {
        motorcade.sortMode = 0;
        motorcade.manualRefresh();
        // Unlike the mode 1 and mode 2 handlers, this one returns false to its MenuHandler caller.
        return false;
    }

}
