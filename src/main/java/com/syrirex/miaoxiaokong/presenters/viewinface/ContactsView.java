package com.syrirex.miaoxiaokong.presenters.viewinface;

import com.syrirex.miaoxiaokong.mondel.MyContactsMondel;

import java.util.List;

/**
 * 人脉界面接口
 * 处理相关逻辑回调
 *
 */
public interface ContactsView extends MvpView {

    /**
     * 显示推荐信息
     */
    void showRecommendData(List<MyContactsMondel> mlist);

    /**
     * 显示同行信息
     */
    void showExperienceData(List<MyContactsMondel> mlist);

    /**
     * 显示人脉信息
     */
    void showContactsData(List<MyContactsMondel> mlist);

    /**
     * 显示网络错误
     */
    void showError();
}
