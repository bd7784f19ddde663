/*
 * Static string helpers, with a private constructor that blocks instantiation.
 */
package com.belverel.navbarview.util;

/**
 * 字符串处理常用工具类
 *
 */
public class StringUtil {
    private StringUtil() {

    }

    /**
     * @return 若为null或者只含空白字符,返回true;否则返回false
     */
    public static boolean isEmpty(CharSequence str) {
        // The null check runs first, so toString() is never called on null; for example, "  "
        // trims to length 0 and counts as empty.
        return isObjectNull(str) || str.toString().trim().length() == 0;
    }

    /**
     * object是否为空
     */
    public static boolean isObjectNull(Object object) {
        if (object == null) {
            return true;
        } else {
            return false;
        }
    }

}
