/*
 * Thin wrapper over Toast.makeText: show takes any duration, and showShot uses Toast.LENGTH_SHORT.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的提示
 */
public class CommenToast {

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showShot(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }
}
