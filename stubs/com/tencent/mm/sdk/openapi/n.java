// Stand-in for the WeChat SDK's WXAPIFactory (obfuscated n). WeChat is never installed here: the
// API it makes reports so, registers nothing, sends nothing and finds no WeChat answer in an intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class n {
    public static e a(Context context, String appId, boolean checkSignature) {
        return new e() {
            @Override
            public boolean a(String id) {
                return false;
            }

            @Override
            public boolean a(Intent intent, f handler) {
                return false;
            }

            @Override
            public boolean a() {
                return false;
            }

            @Override
            public int b() {
                return 0;
            }

            @Override
            public boolean a(a_2 req) {
                return false;
            }
        };
    }
}
