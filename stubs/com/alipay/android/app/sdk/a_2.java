// Stand-in for the Alipay SDK's AliPay (obfuscated a_2): a(orderInfo) pays and returns Alipay's
// result string. Nothing is paid here: the answer is "cancelled" (6001), unless a test's own call
// to setPaid(true) makes it "paid" (9000).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class a_2 {
    private static volatile boolean paid;
    private final Activity activity;
    private final Handler handler;

    public a_2(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static boolean isPaid() {
        return paid;
    }

    public String a(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
