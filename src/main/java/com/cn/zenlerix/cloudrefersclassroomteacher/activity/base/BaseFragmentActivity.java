/*
 * Hosts one fragment in a fixed container and offers helpers for an ongoing download notification.
 * initService must run before clearNotify, and initNotify prepares the builder kept in mBuilder
 * for subclasses to use.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.base;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;

/**
 * 承载单个 fragment 的页面，并提供下载进度通知
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected NotificationCompat.Builder mBuilder;
    protected NotificationManager mNotificationManager;

    protected abstract Fragment onCreateFragment();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // When the activity is recreated, the fragment manager restores the fragment already in
        // the host, so a new one is added only on first creation; without this check a second copy
        // would be stacked on top.
        if (fm.findFragmentById(R.id.fragment_host) == null) {
            fm.beginTransaction().add(R.id.fragment_host, onCreateFragment()).commit();
        }
    }

    protected void initService() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 初始化通知栏
     */
    protected void initNotify() {
        // Builds against the "update" notification channel; setOngoing keeps the notification from
        // being swiped away.
        mBuilder = new NotificationCompat.Builder(this, "update");
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true);
    }

    /**
     * 清除指定通知
     */
    protected void clearNotify(int notifyId) {
        mNotificationManager.cancel(notifyId);
    }
}
