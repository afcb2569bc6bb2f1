/*
 * Runnable posted to the activity's main handler that starts the Alipay client with the saved
 * transaction and items. The charged amount is totalPrice minus remainingCredit; for example, 120
 * − 20 = 100.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.pay.AliPayClient;

class AliPayStarter implements Runnable {
    final PendingPaymentSaveCallback parent;
    final boolean useBalance;
    
    AliPayStarter(PendingPaymentSaveCallback p, boolean bal) {
        parent = p;
        useBalance = bal;
    }

    @Override
    public void run() {
        AliPayClient sdk = AliPayClient.getInstance();
        sdk.startPay(parent.activity, parent.activity.paymentTransaction, parent.activity.payItems, parent.activity.payByWeb, useBalance, parent.activity.totalPrice - parent.activity.remainingCredit);
    }
}
