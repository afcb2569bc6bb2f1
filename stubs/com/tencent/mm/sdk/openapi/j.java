// Stand-in for the WeChat SDK's SendMessageToWX.Req (obfuscated j): message b to scene c (0 chat,
// 1 timeline).
package com.tencent.mm.sdk.openapi;

public class j extends a_2 {
    public WXMediaMessage b;
    public int c;

    // COMMAND_SENDMESSAGE_TO_WX
    @Override
    public int a() {
        return 2;
    }
}
