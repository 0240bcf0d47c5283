/*
 * Holds strong references to registered activities until removeAct or finishAll drops them; adding
 * one twice keeps both entries, and removeAct drops only one.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出时统一关闭
 */
public class ActUtil {
    private static final List<Activity> mActivities = new ArrayList<Activity>();

    public static void addAct(Activity activity) {
        mActivities.add(activity);
    }

    public static void removeAct(Activity activity) {
        mActivities.remove(activity);
    }

    public static void finishAll() {
        // Loops over a copy, so a removeAct call made while finishing cannot alter the list being
        // iterated.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
