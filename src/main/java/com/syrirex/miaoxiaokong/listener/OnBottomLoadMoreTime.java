/*
 * One-method callback through which an implementer reports whether it is at the bottom.
 */
package com.syrirex.miaoxiaokong.listener;

public interface OnBottomLoadMoreTime {

    boolean isBottom();

}
