/*
 * Orders CityMondel items by getPingyin, putting "@" first and "#" last, and comparing every other
 * pair of values lexicographically.
 */
package com.syrirex.miaoxiaokong.view.contact;

import com.syrirex.miaoxiaokong.mondel.CityMondel;

import java.util.Comparator;

public class PinyinCityComparator implements Comparator<CityMondel> {

    @Override
    public int compare(CityMondel lhs, CityMondel rhs) {
        // 按照字母排序
        if (lhs.getPingyin().equals(rhs.getPingyin())) {
            return 0;
        } else if (lhs.getPingyin().equals("@") || rhs.getPingyin().equals("#")) {
            return -1;
        } else if (lhs.getPingyin().equals("#") || rhs.getPingyin().equals("@")) {
            return 1;
        } else {
            return lhs.getPingyin().compareTo(rhs.getPingyin());
        }
    }

}
