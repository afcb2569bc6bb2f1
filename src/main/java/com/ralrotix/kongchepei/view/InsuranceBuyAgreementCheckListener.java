/*
 * Holds the insurance purchase agreement activity as a checkbox listener. Its check-change handler
 * has an empty body, so toggling does nothing here.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CompoundButton;

class InsuranceBuyAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InsuranceBuyAgreementActivity activity;

    InsuranceBuyAgreementCheckListener(InsuranceBuyAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
