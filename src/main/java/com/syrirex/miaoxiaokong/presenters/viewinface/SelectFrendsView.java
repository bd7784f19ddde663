package com.syrirex.miaoxiaokong.presenters.viewinface;

import com.syrirex.miaoxiaokong.mondel.SelectFriendsMondel;

import java.util.List;

/**
 * 邀请好友接口类，显示通讯录跟人脉数据
 */
public interface SelectFrendsView extends MvpView {
    /**
     * 显示推荐信息
     */
    void showRecommendData(List<SelectFriendsMondel> mlist);

    /**
     * 显示同行信息
     */
    void showExperienceData(List<SelectFriendsMondel> mlist);

    /**
     * 显示人脉信息
     */
    void showContactsData(List<SelectFriendsMondel> mlist);

    /**
     * 邀请好友跟人脉列表点击回调
     */
    void selectFriendsCheck(SelectFriendsMondel mo);

}
