// Stand-in for the Alipay demo's order builder (obfuscated d). a(tradeNo, subject, body, fee) makes
// the order string passed to AliPay; a(tradeNo, subject, fee) makes the web-pay page, here a local
// page showing the order whose button tells the app's "andriod" bridge the answer of the Alipay
// stand-in ("1" paid, "0" not).
package com.alipay.a;

import android.net.Uri;

import com.alipay.android.app.sdk.a_2;

public class d {
    public static String a(String outTradeNo, String subject, String body, String totalFee) {
        return "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + totalFee + "\"";
    }

    public static String a(String outTradeNo, String subject, String totalFee) {
        String page = "<html><body><p>" + subject + "</p><p>" + outTradeNo + "</p><p>" + totalFee
                + "</p><button onclick=\"window.andriod.clickOnAndroid('" + (a_2.isPaid() ? "1" : "0")
                + "')\">OK</button></body></html>";
        return "data:text/html;charset=utf-8," + Uri.encode(page);
    }
}
