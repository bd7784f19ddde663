/*
 * A single callback that hands the view its details payload as an unparsed String.
 */
package com.syrirex.miaoxiaokong.presenters.viewinface;

public interface EntDetailsView  extends MvpView{
    //展示详情信息
    void showEntDetailsData(String data);
}
