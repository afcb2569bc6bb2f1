package com.ralrotix.kongchepei.widget;

/**
 * An interface when the carrier information is entered.
 */
public interface CarrierInfoCallback {

    /**
     * Called once per dismissal, with either the edited values or the original ones.
     */
    public void onInfoEntered(String name, String id, String roadPermitId);
}
