package com.ralrotix.kongchepei.dispatcher.motorcade;

/**
 * Hooks the main screen calls as its motorcade tab is shown, hidden or made active.
 */
public interface DispatcherPageListener {

    public void setSensorEnabled(boolean enabled);

    public void onTabSelected();

    public void onTabUnselected();

}
