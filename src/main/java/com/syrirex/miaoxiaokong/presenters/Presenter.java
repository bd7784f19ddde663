/*
 * Base type for screen helpers; each subclass implements onDestroy for teardown.
 */
package com.syrirex.miaoxiaokong.presenters;

public abstract class Presenter {
    public abstract void onDestroy();

}
