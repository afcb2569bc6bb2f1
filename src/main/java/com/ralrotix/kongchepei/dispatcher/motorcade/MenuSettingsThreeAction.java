/*
 * Menu handler that sets the driver list's sort mode to 1 and reloads the list.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.view.tabs.MenuHandler;
import com.ralrotix.kongchepei.view.tabs.MenuTarget;
import com.ralrotix.kongchepei.view.tabs.TabPage;

class MenuSettingsThreeAction implements MenuHandler {

    final DriverListFragment motorcade;

    MenuSettingsThreeAction(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public boolean handle(TabPage page, MenuTarget target) {
        motorcade.sortMode = 1;
        motorcade.manualRefresh();
        // Returns true, as the mode 2 handler does, while the mode 0 handler returns false.
        return true;
    }

}
