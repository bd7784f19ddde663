// Stand-in for the WeChat SDK's WXMediaMessage: a shared message's media object and thumbnail bytes.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public WXImageObject mediaObject;
    public byte[] thumbData;
}
