// Stand-in for WXTextObject of the WeChat SDK: a text share.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
