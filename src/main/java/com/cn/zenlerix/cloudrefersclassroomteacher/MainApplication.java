/*
 * Sets up app-wide services once per process: onCreate initialises the xUtils HTTP layer and
 * creates the single PreferencesManager that other classes reach through the static getter.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.cn.zenlerix.cloudrefersclassroomteacher.storage.PreferencesManager;

import org.xutils.x;

public class MainApplication extends Application {

    /**
     * Stays null until onCreate runs, so getPreferenceManager returns null to any code that runs
     * before it.
     */
    private static PreferencesManager mPreferencesManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils3 网络请求初始化
        x.Ext.init(this);
        mPreferencesManager = new PreferencesManager(this);
    }

    public static PreferencesManager getPreferenceManager() {
        return mPreferencesManager;
    }

    /**
     * 获取当前应用版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to 0 when the package lookup fails.
            return 0;
        }
    }
}
