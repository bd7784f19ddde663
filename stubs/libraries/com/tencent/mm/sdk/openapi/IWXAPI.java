// Stand-in for the WeChat SDK's IWXAPI: the handle an app registers with WeChat and sends requests through.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
