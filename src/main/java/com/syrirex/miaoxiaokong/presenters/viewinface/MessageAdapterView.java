package com.syrirex.miaoxiaokong.presenters.viewinface;

/**
 *消息Adapter接口
 * 把adapter点击事件跳转处理逻辑抽取出来
 *
 */
public interface MessageAdapterView  extends MvpView {
    /**
     *item点击事件跳转
     *
     * @param peerId       对方ID
     * @param peerName     对方名称
     * @param peerTypeLast 对方类型
     */
    void DetailsClick(String peerId, String peerName, String peerTypeLast);

}
