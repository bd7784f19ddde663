/*
 * One-method callback through which an implementer reports whether it is at the top.
 */
package com.syrirex.miaoxiaokong.listener;

public interface OnTopRefreshTime {

    boolean isTop();

}
