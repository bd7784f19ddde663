package com.syrirex.miaoxiaokong.presenters.viewinface;

import com.tencent.TIMMessage;

import java.util.List;

/**
 * ChatView设计了对话页面所需要的功能接口，
 * 包括发送消息，显示消息，发送语音和视频功能。
 */
public interface ChatView extends MvpView {
    /**
     * 发送文本消息
     */
    void sendText();

    /**
     * 发送照片
     */
    void sendPhoto();

    /**
     * 发送文件
     */
    void sendFile();

    /**
     * 发送图片
     */
    void sendImage();

    /**
     * 发送视频
     * @param path 视频路径
     */
    void sendVideo(String path);

    /**
     * 开始录制声音
     */
    void startSendVoice();

    /**
     * 录音结束，发送语音
     */
    void endSendVoice();

    /**
     * 取消发送语音
     */
    void cancelSendVoice();

    /**
     * 发送消息成功
     */
    void onSendMessageSuccess(TIMMessage msg);

    /**
     * 发送消息失败
     * @param code 错误码
     * @param desc 错误描述
     */
    void onSendMessageFail(int code, String desc);

    /**
     * 显示消息
     * @param msg
     */
    void showMessage(TIMMessage msg);

    /**
     * 显示消息
     * @param msgs
     */
    void showMessage(List<TIMMessage> msgs);

}
