/*
 * Overlay that shows a spinner above a white message line, centered on a translucent black
 * background. Callers set the text through setMsg; until then the message is empty.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;

/**
 * 加载中遮罩：转圈 + 提示文字
 */
public class LoadingView extends LinearLayout {

    private final TextView mMsgView;

    public LoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#66000000"));
        addView(new ProgressBar(context));
        mMsgView = new TextView(context);
        mMsgView.setTextColor(Color.WHITE);
        addView(mMsgView);
    }

    /**
     * 设置提示文字，为空时显示默认文字
     */
    public void setMsg(String msg) {
        // Null falls back to the R.string.loading text, while an empty string is shown as given.
        mMsgView.setText(msg == null ? getContext().getString(R.string.loading) : msg);
    }
}
