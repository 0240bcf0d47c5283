/*
 * Maps null to the empty string and returns any other string unchanged.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

public class StringUtil {
    /**
     * null 转为空串
     */
    public static String nullString(String str) {
        return str == null ? "" : str;
    }
}
