/*
 * Shows the page named by the "vr" string of the launching intent's "bundle" extra in a WebView
 * under a fixed title, and the back button just finishes the activity.
 */
package com.syrirex.miaoxiaokong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

public class VRActivity extends BaseActivity {
    @ViewInject(R.id.layout_head_bc)
    private ImageButton back;
    @ViewInject(R.id.layout_head_title)
    private TextView title;
    @ViewInject(R.id.vr_webview)
    private WebView vr_webview;

    @Override
    public void setLayout() {
        setContentView(R.layout.ac_vr);
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        title.setText("详情");
        // The caller must supply the "bundle" extra, and its "vr" string is passed unchanged to
        // loadUrl.
        vr_webview.loadUrl(bundle.getString("vr"));
        // JavaScript is switched on in the same setup call, so scripts on the page can run.
        vr_webview.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finDestroy() {

    }

    @Override
    public void finish() {
        super.finish();
    }
}
