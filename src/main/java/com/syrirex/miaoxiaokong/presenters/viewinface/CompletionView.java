package com.syrirex.miaoxiaokong.presenters.viewinface;

import java.util.Map;

/**
 * 完善资料实现接口
 *
 * */
public interface CompletionView  extends MvpView{

    //完善资料
    void completionMyInfo(Map<String, String> map);
}
