/*
 * Lazily builds one shared Volley RequestQueue and returns that same queue to every later caller.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列
 */
public class RequestQueueUtil {
    private static RequestQueue mQueue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (mQueue == null) {
            // Uses the application context, so the shared queue does not keep the calling Activity
            // alive.
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mQueue;
    }
}
