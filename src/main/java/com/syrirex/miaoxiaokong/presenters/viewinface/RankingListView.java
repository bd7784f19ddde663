package com.syrirex.miaoxiaokong.presenters.viewinface;

import com.syrirex.miaoxiaokong.mondel.RankingWeekListMondel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does not extend MvpView; the view gets list, ranking, text ranking, logo, date and 关键字 data each
 * through its own callback.
 */
public interface RankingListView {
    //展示列表数据
    void showData(List<RankingWeekListMondel> lists);

    //展示列表排行
    void showPaihang(List<RankingWeekListMondel> lists);

    //展示文字排行
    void showWenziPaihang(List<Map<String, String>> list);

    //展示Logo信息
    void showLogo(ArrayList<HashMap<String, String>> list);

    //展示日期
    void showDate(String data);

    //展示关键字
    void showGuanjianzi(List<Map<String, String>> list);
}
