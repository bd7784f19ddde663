// Stand-in for afinal's FinalHttp: post() sends the params as a multipart/form-data POST with
// HttpURLConnection on a background thread and reports to the callback on the Android main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public void post(final String url, final AjaxParams params, final AjaxCallBack<? super String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int code;
                    final String body;
                    String boundary = "----afinal" + System.nanoTime();
                    // This stub always sends the body as multipart/form-data, even when no file
                    // was put. afinal sends a URL-encoded form when the params hold no files, and
                    // uses multipart only when a file is included.
                    byte[] request = (params != null ? params : new AjaxParams()).toMultipart(boundary);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(30000);
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                        conn.setFixedLengthStreamingMode(request.length);
                        OutputStream out = conn.getOutputStream();
                        out.write(request);
                        out.close();
                        final long total = request.length;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, total);
                            }
                        });
                        code = conn.getResponseCode();
                        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                        body = in == null ? "" : new String(readAll(in), UTF_8);
                    } finally {
                        conn.disconnect();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code >= 200 && code < 300) {
                                callBack.onSuccess(body);
                            } else {
                                callBack.onFailure(new IOException("HTTP " + code), code, body);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "FinalHttp").start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
