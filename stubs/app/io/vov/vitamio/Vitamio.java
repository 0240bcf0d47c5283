/*
 * 替身（stand-in）：媒体播放库 io.vov.vitamio 在这里的任何仓库都取不到，
 * 这是一个简单的替身，只含应用调用的成员，播放交给平台自带的 VideoView / MediaPlayer。
 */
package io.vov.vitamio;

import android.content.Context;

/**
 * 替身：平台播放器无需初始化解码库
 */
public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
