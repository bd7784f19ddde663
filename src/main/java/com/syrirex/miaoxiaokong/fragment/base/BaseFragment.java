/*
 * Base for fragments that expect a MainActivity host. onCreateView takes the view from the
 * subclass's setLayout and runs xUtils view injection on it. onActivityCreated then caches the
 * host and calls initView, initData and setListener, in that order. intoActivity opens another
 * activity for a result only when the host reports a network connection; otherwise it shows a
 * no-network prompt and a toast. requestHttpPost builds a Volley POST whose URL comes from
 * Protocol.generateUrl, adds two fixed parameters, queues it through RequestManager and passes
 * each successful body, with its service type, to the onHttpSuccess hook.
 */
package com.syrirex.miaoxiaokong.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.MainActivity;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.engine.AdaptiveImpl;
import com.syrirex.miaoxiaokong.network.Protocol;
import com.syrirex.miaoxiaokong.utils.CommonUtil;
import com.syrirex.miaoxiaokong.widgets.PromptManager;
import com.syrirex.miaoxiaokong.widgets.RequestManager;

import java.util.Map;

import org.xutils.x;

public abstract class BaseFragment extends Fragment implements AdaptiveImpl {

    protected View mRootView;
    /**
     * The host cast to MainActivity, or null when the host is another type; it is unset until
     * onActivityCreated runs.
     */
    public MainActivity context;
    /**
     * Result class from the latest requestHttpPost call. Each call overwrites it, so with two
     * requests in flight it holds the second one's class.
     */
    protected Class<?> classT;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = setLayout(inflater);
        // Injection binds this fragment's annotated fields to views inside mRoot, so those fields
        // can be used only after this line.
        x.view().inject(this, mRoot);
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before the init hooks run, so initView, initData and setListener can read it.
        context = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
        super.onActivityCreated(savedInstanceState);
        // Views are prepared first, then data is loaded, then listeners are attached; a subclass
        // that attaches listeners to views set up in initView depends on this order.
        initView();
        initData();
        setListener();
    }

    private boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reads the hint back after super has stored it, so the flag matches the Fragment's own
        // state.
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    protected abstract View setLayout(LayoutInflater inflater);

    protected abstract void setListener();

    protected abstract void initData();

    protected abstract void initView();


    public void intoActivity(Class<? extends BaseActivity> clazz) {
        intoActivity(clazz, null);
    }

    public void intoActivity(Class<? extends BaseActivity> clazz, Bundle bundle) {
        // Casts the host directly rather than using context, so this method requires a
        // MainActivity host even where context would be null.
        if (!((MainActivity) getActivity()).isNetworkConnected()) {

            //显示网络差异常
            PromptManager.showNoNetWork(getActivity());
            CommonUtil.showToast(getActivity(), R.string.home_not_network);

        } else {
            Intent intent = new Intent(getActivity(), clazz);
            // The target reads the Bundle from the extra named "bundle"; it is null when the
            // one-argument overload is used.
            intent.putExtra("bundle", bundle);
            // Request code 0 is what the result will carry back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, 0);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }


    /**
     * 屏幕适配
     */
    public boolean isStartDraw = true;

    @Override
    public void PhoneAdaptive() {

        // Starts true, and this call turns it off for good; nothing in this class sets it back.
        isStartDraw = false;

    }


    /**
     * Adds platform and appcode to the caller's own map, replacing any values already stored under
     * those keys. getParams returns that same map when Volley builds the body.
     */
    protected void requestHttpPost(Protocol.ProtocolService urlType, final Map<String, String> params, Class<?> classofT) {
        classT = classofT;
        String url = Protocol.generateUrl(urlType);
        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Passing urlType along lets a single override tell apart the responses of
                // different services.
                onHttpSuccess(urlType, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            // Failures call no hook; only successful responses reach onHttpSuccess.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        params.put("platform", "android");
        params.put("appcode", "sibo");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        executeRequest(stringRequest);
    }

    /**
     * Does nothing by default; subclasses override it to parse the body.
     */
    protected void onHttpSuccess(Protocol.ProtocolService urlType, String response) {
    }

    protected void executeRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }
}
