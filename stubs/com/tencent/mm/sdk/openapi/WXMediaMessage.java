// Stand-in for WXMediaMessage of the WeChat SDK: the content of a share.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
