// Stand-in for the WeChat SDK's WXImageObject: an image to share, kept as PNG bytes taken from the
// bitmap when it is made (the caller recycles the bitmap right after).
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

public class WXImageObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bmp) {
        imageData = Util.bmpToByteArray(bmp, false);
    }
}
