/*
 * Click handler that switches the driver screen to its list tab and then updates the top bar to
 * match.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

class ShowMapClickListener implements View.OnClickListener {

    final DriverListFragment motorcade;

    ShowMapClickListener(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public void onClick(View v) {
        motorcade.showListTab();
        motorcade.updateTopBar();
    }

}
