// Stand-in for the WeChat SDK's BaseReq (obfuscated a_2): a request with its transaction id (a)
// and its type (a()).
package com.tencent.mm.sdk.openapi;

public abstract class a_2 {
    public String a;

    public abstract int a();
}
