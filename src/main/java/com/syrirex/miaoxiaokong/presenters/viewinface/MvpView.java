package com.syrirex.miaoxiaokong.presenters.viewinface;

/**
 * 所有要用到Mvp方式的View都要实现该接口
 */
public interface MvpView {
}
