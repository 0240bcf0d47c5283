/*
 * Runs callbacks on the main thread and can be switched off: once setValid(false) is called,
 * messages still queued reach handleMessage but are dropped instead of being passed to the
 * callback.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程 Handler，失效后不再分发消息（页面关闭后不处理迟到的消息）
 */
public class WrapHandler extends Handler {

    private final HandlerCallback mCallback;
    private boolean mValid = true;

    public WrapHandler(HandlerCallback callback) {
        super(Looper.getMainLooper());
        mCallback = callback;
    }

    public void setValid(boolean valid) {
        mValid = valid;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mValid) {
            mCallback.handleMessage(msg);
        }
    }

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }
}
