/*
 * Plays the video at the "url" Intent extra in a Vitamio VideoView with a media controller. A
 * loading view stays up until the player reports it is prepared.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseActivity;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoActivity extends BaseActivity {

    private String path = "";

    private VideoView mVideoView;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        //去除标题栏
        // Hide title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag is set and then cleared at once, so the window ends without it;
        // requestWindowFeature must run before any content view is set, hence these calls come
        // before super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(icicle);
        // The returned initialization status is not checked.
        Vitamio.isInitialized(this);
        init();
    }

    /**
     * Get the content view id
     *
     * @return the id of content view
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_video;
    }


    private void init() {
        showLoadingView();
        path = getIntent().getStringExtra("url");
        mVideoView = (VideoView) findViewById(R.id.lol_video);
        // With no url nothing plays and the loading view stays shown.
        if (!TextUtils.isEmpty(path)) {
            mVideoView.setVideoPath(path);
            mVideoView.setMediaController(new MediaController(this));
            mVideoView.requestFocus();
            mVideoView
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // Playback runs at normal speed, and the loading view is hidden only
                            // once the media is prepared.
                            mediaPlayer.setPlaybackSpeed(1.0f);
                            hideLoadingView();
                        }
                    });

        }
    }
}
