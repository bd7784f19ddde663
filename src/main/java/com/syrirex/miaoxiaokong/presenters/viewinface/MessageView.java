/*
 * Callbacks for a message screen: a MessageMondel list, user info as a raw String, and an error
 * signal. It does not extend MvpView.
 */
package com.syrirex.miaoxiaokong.presenters.viewinface;

import com.syrirex.miaoxiaokong.mondel.MessageMondel;

import java.util.List;

public interface MessageView {
    // 显示消息数据
    void showMessageData(List<MessageMondel> data);

    //显示用户信息
    void showMessageUser(String data);

    //处理错误
    void showError();
}
