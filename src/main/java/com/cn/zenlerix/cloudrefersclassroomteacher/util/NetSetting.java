/*
 * Reports connectivity: true only when ConnectivityManager has an active network and that network
 * is connected; no active network gives false.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetSetting {
    /**
     * 是否有可用网络
     */
    public static boolean isConn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
