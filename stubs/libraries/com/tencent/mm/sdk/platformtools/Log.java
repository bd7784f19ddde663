// Stand-in for the WeChat SDK's Log: hands the line to android.util.Log.
package com.tencent.mm.sdk.platformtools;

public final class Log {

    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
