/*
 * Keeps the login state in one private SharedPreferences file. The user id and current password
 * are stored as plain strings, and the UserLogin and HistoryAccounts objects as Gson JSON.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cn.zenlerix.cloudrefersclassroomteacher.entity.HistoryAccounts;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.UserLogin;
import com.google.gson.Gson;

/**
 * 本地存储：登录人、当前密码、历史账号
 */
public class PreferencesManager {
    private static final String PREFS_NAME = "teacher_prefs";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_CUR_PWD = "cur_pwd";
    private static final String KEY_HISTORY = "history_accounts";

    private final SharedPreferences mPrefs;
    // Gson 可还原没有无参构造的 Account
    private final Gson mGson = new Gson();

    public PreferencesManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setUserId(String userId) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        mPrefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getUserId() {
        return mPrefs.getString(KEY_USER_ID, "");
    }

    public void setUserInfo(UserLogin userInfo) {
        mPrefs.edit().putString(KEY_USER_INFO, mGson.toJson(userInfo)).apply();
    }

    public UserLogin getUserInfo() {
        // With nothing stored, getString returns null and Gson turns that into a null UserLogin.
        return mGson.fromJson(mPrefs.getString(KEY_USER_INFO, null), UserLogin.class);
    }

    public void setCurPwd(String pwd) {
        mPrefs.edit().putString(KEY_CUR_PWD, pwd).apply();
    }

    public String getCurPwd() {
        return mPrefs.getString(KEY_CUR_PWD, "");
    }

    public void setHistoryAccounts(HistoryAccounts accounts) {
        mPrefs.edit().putString(KEY_HISTORY, mGson.toJson(accounts)).apply();
    }

    /**
     * 没有历史账号时返回 null
     */
    public HistoryAccounts getHistoryAccounts() {
        return mGson.fromJson(mPrefs.getString(KEY_HISTORY, null), HistoryAccounts.class);
    }

    public boolean isLogin() {
        // Storing an empty user id therefore makes this return false.
        return !TextUtils.isEmpty(getUserId());
    }
}
