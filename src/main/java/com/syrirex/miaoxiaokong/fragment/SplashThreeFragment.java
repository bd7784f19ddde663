/*
 * Last splash page. Tapping anywhere on its root layout opens MainActivity if LoginPreference
 * reports a logged-in user, or LoginActivity otherwise. It then finishes the host activity.
 */
package com.syrirex.miaoxiaokong.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.LoginActivity;
import com.syrirex.miaoxiaokong.activity.MainActivity;
import com.syrirex.miaoxiaokong.fragment.base.BaseFragment;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;

import org.xutils.view.annotation.ViewInject;

public class SplashThreeFragment extends BaseFragment {
    @ViewInject(R.id.fragment_splashthree)
    private LinearLayout fragment_splashthree;
    @Override
    protected View setLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_splashthree, null);
    }

    @Override
    protected void initView() {
        fragment_splashthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The login check is made at tap time, not when the page is created.
                if (LoginPreference.isLogin(getActivity())) {
                    i.setClass(getActivity(), MainActivity.class);
                } else {
                    i.setClass(getActivity(), LoginActivity.class);
                }
                startActivity(i);
                // Finishing the host activity keeps the splash screens out of the back stack, so
                // pressing back from the next screen does not return here.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
