/*
 * Click handler that switches the driver screen to its map tab and then updates the top bar to
 * match.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

class ShowListClickListener implements View.OnClickListener {

    final DriverListFragment motorcade;

    ShowListClickListener(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public void onClick(View view) {
        motorcade.showMapTab();
        motorcade.updateTopBar();
    }

}
