/*
 * Shows the welcome layout for 1.5 seconds and then opens LoginActivity or MainActivity, depending
 * on the stored login flag. In both cases it finishes itself, so back does not return to it.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.cn.zenlerix.cloudrefersclassroomteacher.MainApplication;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;

public class WelcomeActivity extends Activity {
    private Handler handler = new Handler();
    private int LOGIN = 10010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Delays routing by 1500 ms.
        handler.postDelayed(gotoMainRunnable, 1500);


    }

    private Runnable gotoMainRunnable = new Runnable() {
        @Override
        public void run() {

            if (!MainApplication.getPreferenceManager().isLogin()) {
                startActivity(LoginActivity.newIntent(WelcomeActivity.this));
                WelcomeActivity.this.finish();
            } else {
                startActivity(MainActivity.newIntent(WelcomeActivity.this, MainActivity.START));
                WelcomeActivity.this.finish();
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Removes the pending runnable so that leaving the screen early does not launch the next
        // activity.
        handler.removeCallbacks(gotoMainRunnable);
        super.onDestroy();
    }
}
