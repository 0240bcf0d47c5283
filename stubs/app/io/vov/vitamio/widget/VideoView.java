/*
 * 替身（stand-in）：媒体播放库 io.vov.vitamio 在这里的任何仓库都取不到，
 * 这是一个简单的替身，只含应用调用的成员，播放交给平台自带的 android.widget.VideoView。
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

/**
 * 替身：平台的 VideoView，准备完成时回调 vitamio 的监听
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                // A new wrapper per callback; Vitamio passes the view's own player.
                listener.onPrepared(new MediaPlayer(mp));
            }
        });
    }
}
