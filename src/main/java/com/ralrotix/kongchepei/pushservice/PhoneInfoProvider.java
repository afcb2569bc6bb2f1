/*
 * Wraps the TelephonyManager system service, looked up once from the given context, and hands back
 * that same instance on every call.
 */
package com.ralrotix.kongchepei.pushservice;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoProvider {
    private TelephonyManager telephonyManager;

    PhoneInfoProvider(Context context) {
        this.telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public TelephonyManager getTelephonyManager() {
        return this.telephonyManager;
    }
}
