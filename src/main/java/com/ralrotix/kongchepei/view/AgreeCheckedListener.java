/*
 * Ties the guarantee agreement checkbox to the agree button, so the button is enabled exactly
 * while the box is checked.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CompoundButton;

class AgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GuarateeAgreementActivity activity;

    AgreeCheckedListener(GuarateeAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.agreeButton.setEnabled(isChecked);
    }
}
