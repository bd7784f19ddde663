// Stand-in for the WeChat SDK's WXAPIFactory: no WeChat app is installed here, so the IWXAPI it makes
// registers nothing and sends nothing, and says so (false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * Unlike the SDK, the context, appId and checkSignature given here are ignored.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i("WXAPI", "WeChat is not installed: app " + id + " not registered");
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i("WXAPI", "WeChat is not installed: request " + req.transaction + " not sent");
                return false;
            }
        };
    }
}
