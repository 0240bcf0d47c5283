/*
 * 替身（stand-in）：媒体播放库 io.vov.vitamio 在这里的任何仓库都取不到，
 * 这是一个简单的替身，只含应用调用的成员，控制条交给平台自带的 android.widget.MediaController。
 */
package io.vov.vitamio.widget;

import android.content.Context;

/**
 * 替身：平台的播放控制条
 */
public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }
}
