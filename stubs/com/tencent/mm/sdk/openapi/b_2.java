// Stand-in for the WeChat SDK's BaseResp (obfuscated b_2): a response with its error code (a: 0 ok,
// -2 cancelled, -4 denied).
package com.tencent.mm.sdk.openapi;

public abstract class b_2 {
    public int a;
}
