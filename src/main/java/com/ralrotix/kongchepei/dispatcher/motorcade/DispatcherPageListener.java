package com.ralrotix.kongchepei.dispatcher.motorcade;

/**
 * Hooks for load start and finish, refresh state and view redraw.
 */
public interface DispatcherPageListener {

    public void setRefreshing(boolean force);

    public void onLoadStart();

    public void onLoadFinish();

    public void refreshView();

}
