/*
 * Wraps a private SharedPreferences file that holds two upgrade flags as strings. Getters return
 * an empty string for a flag that was never written. Setters save in the background through apply,
 * but the in-memory value changes at once, so a following get already sees it.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 升级相关的本地记录
 */
public class ZJSharedPrefsManager {
    private static final String PREFS_NAME = "zj_prefs";
    private static final String KEY_IS_BACK = "is_back";
    private static final String KEY_UPDATE = "update";

    private final SharedPreferences mPrefs;

    public ZJSharedPrefsManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 强制升级下载完成或失败后可返回（"success"）
     */
    public String getIsBack() {
        return mPrefs.getString(KEY_IS_BACK, "");
    }

    public void setIsBack(String isBack) {
        mPrefs.edit().putString(KEY_IS_BACK, isBack).apply();
    }

    /**
     * 用户取消过非强制升级（"is"）
     */
    public String getUpdate() {
        return mPrefs.getString(KEY_UPDATE, "");
    }

    public void setUpdate(String update) {
        mPrefs.edit().putString(KEY_UPDATE, update).apply();
    }
}
