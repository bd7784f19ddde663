package com.syrirex.miaoxiaokong.presenters.viewinface;

/**
 * The int state and position values are passed from the adapter to the view unchanged.
 */
public interface CommAdapterView  extends MvpView {
    void kefu();
    void tixian(int state);

    void uploadImage(int state);

    void intPositionDetails(int position);
}
