// Stand-in for the WeChat SDK's SendAuth: the sign-in request's fields.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req {
        public String transaction;
        public String scope;
        public String state;
    }
}
