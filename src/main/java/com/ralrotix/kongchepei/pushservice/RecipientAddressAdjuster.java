package com.ralrotix.kongchepei.pushservice;

import com.ralrotix.kongchepei.controller.JFCallback;

/**
 * Lets the sender client correct the recipient address of a message before sending.
 */
public interface RecipientAddressAdjuster {
    /**
     * @param callback Called after the recipient address is corrected.
     */
    void adjustRecipentAddress(JFCallback callback);
}
