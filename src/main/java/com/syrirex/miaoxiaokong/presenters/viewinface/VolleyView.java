package com.syrirex.miaoxiaokong.presenters.viewinface;

import com.android.volley.VolleyError;

/**
 * 标准给View层的Volley接口
 * 处理volley网络请求逻辑返回
 * 继承自MvpView
 *
 */
public interface VolleyView extends MvpView {
    /**
     * 请求正常返回
     *
     * @param str 返回字符串
     */
    void onHttpSuccess(String str);

    /**
     * 请求错误返回
     *
     * @param error
     */
    void onErrorResponse(VolleyError error);
}
