/*
 * Callbacks a commission screen implements: user info as a raw String, two lists of
 * CommissionMondel, and an error signal.
 */
package com.syrirex.miaoxiaokong.presenters.viewinface;

import com.syrirex.miaoxiaokong.mondel.CommissionMondel;

import java.util.List;

public interface CommissionView extends MvpView{
    //展示用户信息
    void showCommUserData(String data);
    //展示佣金数据
    void showCommData(List<CommissionMondel> data);

    void showCommTaData(List<CommissionMondel> data);

    //展示错误数据
    void showError();
}
