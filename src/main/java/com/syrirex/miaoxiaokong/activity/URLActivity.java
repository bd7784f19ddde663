/*
 * Shows a web page in a WebView under the fixed title 详情. It loads the URL passed as the "url"
 * string inside the intent's "bundle" extra, and the header back button finishes the activity.
 */
package com.syrirex.miaoxiaokong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

public class URLActivity extends BaseActivity{
    @ViewInject(R.id.layout_head_bc)
    private ImageButton back;
    @ViewInject(R.id.layout_head_title)
    private TextView title;
    @ViewInject(R.id.vr_webview)
    private WebView vr_webview;
    private int state = 0;
    @Override
    public void setLayout() {
        setContentView(R.layout.ac_vr);
    }

    @Override
    public void initView() {
        // The state flag makes the load run once per activity instance, even if initView is called
        // again.
        if(state == 0){
            state = 1;
            Bundle bundle = getIntent().getBundleExtra("bundle");
            title.setText("详情");
            // The launching intent must carry a Bundle under "bundle"; if it is absent, bundle is
            // null and this line throws a NullPointerException.
            vr_webview.loadUrl(bundle.getString("url"));
            WebSettings webSettings = vr_webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
        }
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
    public void finish(){
        super.finish();
    }
}
