/*
 * Click callback from a contacts list adapter, carrying the row position and the list it came
 * from.
 */
package com.syrirex.miaoxiaokong.presenters.viewinface;

public interface ContactsAdapterView extends MvpView {
    //0:推荐 1：同事 2：我的
    void recommendOnclick(int position, int state);
}
