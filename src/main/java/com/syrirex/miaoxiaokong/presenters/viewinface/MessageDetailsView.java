/*
 * Callbacks for a message details screen: show a list of MessageMondel and delete one entry by
 * position and state.
 */
package com.syrirex.miaoxiaokong.presenters.viewinface;

import com.syrirex.miaoxiaokong.mondel.MessageMondel;

import java.util.List;

public interface MessageDetailsView extends MvpView {
    // 加载详情信息
    void showMessageDetailsData(List<MessageMondel> datas);

    // 删除数据
    void delete(int position, int state);
}
