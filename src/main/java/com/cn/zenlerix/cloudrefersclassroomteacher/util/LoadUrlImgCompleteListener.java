/*
 * Callback with one method, onLoaded, which takes no arguments and returns no result.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

/**
 * 加载图片回调
 */
public interface LoadUrlImgCompleteListener {
    void onLoaded();
}
