/*
 * 替身（stand-in）：媒体播放库 io.vov.vitamio 在这里的任何仓库都取不到，
 * 这是一个简单的替身，只含应用调用的成员，播放交给平台自带的 android.media.MediaPlayer。
 */
package io.vov.vitamio;

import android.os.Build;

/**
 * 替身：包装平台的 android.media.MediaPlayer
 */
public class MediaPlayer {

    private android.media.MediaPlayer mPlayer;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public MediaPlayer(android.media.MediaPlayer player) {
        mPlayer = player;
    }

    /**
     * 播放速度（平台 API 23 起支持）
     */
    public void setPlaybackSpeed(float speed) {
        // Below API 23 the speed is silently ignored, unlike in Vitamio.
        if (Build.VERSION.SDK_INT >= 23) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(speed));
        }
    }
}
