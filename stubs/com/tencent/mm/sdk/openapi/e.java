// Stand-in for the WeChat SDK's IWXAPI (obfuscated e): a(String) registerApp, a(Intent, f)
// handleIntent, a() isWXAppInstalled, b() getWXAppSupportAPI, a(a_2) sendReq.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface e {
    boolean a(String appId);

    boolean a(Intent intent, f handler);

    boolean a();

    int b();

    boolean a(a_2 req);
}
