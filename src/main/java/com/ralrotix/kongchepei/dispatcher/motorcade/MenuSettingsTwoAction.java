/*
 * Menu handler that sets the driver list's sort mode to 2 and reloads the list, as
 * EmptyListRefreshRunnable also does.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.view.tabs.MenuHandler;
import com.ralrotix.kongchepei.view.tabs.MenuTarget;
import com.ralrotix.kongchepei.view.tabs.TabPage;

class MenuSettingsTwoAction implements MenuHandler {

    final DriverListFragment motorcade;

    MenuSettingsTwoAction(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public boolean handle(TabPage page, MenuTarget target) {
        motorcade.sortMode = 2;
        motorcade.manualRefresh();
        // Returns true, as the mode 1 handler does, while the mode 0 handler returns false.
        return true;
    }

}
