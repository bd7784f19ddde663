/*
 * Registration view callbacks that take a phone number and an SMS verification code as plain
 * strings.
 */
package com.syrirex.miaoxiaokong.presenters.viewinface;

public interface RegisterView extends MvpView {
    /**
     * 发送手机号
     */
    void register(String phone);

    /**
     * 短信验证码获取
     */
    void getCheck(String check);

}
