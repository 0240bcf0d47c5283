/*
 * Returns wall-clock milliseconds since the epoch, as System.currentTimeMillis gives them.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

public class DateUtil {
    /**
     * 当前系统时间（毫秒）
     */
    public static long getSystemTime() {
        return System.currentTimeMillis();
    }
}
