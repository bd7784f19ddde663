package com.syrirex.miaoxiaokong.presenters.viewinface;

/**
 * The int position values are passed from the adapter to the view unchanged.
 */
public interface CommAdapterView  extends MvpView {
    void kefu();
    void tixian(int position);

    void uploadImage(int position);

    void intoPositionDetails(int position);
}
