package com.syrirex.miaoxiaokong.presenters.viewinface;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.mondel.OpportunityMondel;

import java.util.List;

/**
 * 我的机会逻辑回调接口
 * 处理逻辑来的数据
 *
 */
public interface OpportView extends MvpView {

    /**
     * 显示机会列表信息
     */
    void showOppData(List<OpportunityMondel> mlist);

    /**
     * 显示职位详情
     *
     * @param url 填充页面的html
     */
    void showPositionDetails(String url);

    /**
     * 处理错误信息
     */
    void onErrorResponse(VolleyError error);

}
