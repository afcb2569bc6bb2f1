// Stand-in for the WeChat SDK's IWXAPIEventHandler (obfuscated f): requests (a(a_2)) and responses
// (a(b_2)) coming back from WeChat.
package com.tencent.mm.sdk.openapi;

public interface f {
    void a(a_2 req);

    void a(b_2 resp);
}
