/*
 * ScrollView that passes each scroll change to one registered listener and adds whether the bottom
 * of its content has come into view. Without a listener, nothing extra is computed.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView，滚动到底部时 isBottom 为 true
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener mScrollViewListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            // 内容底部已进入可见区域
            View child = getChildAt(0);
            // The bottom is reached when the scroll offset plus the viewport height reaches the
            // first child's measured height: t = 600 with a height of 400 against a 1000-pixel
            // child gives true. With no child the result is false.
            boolean isBottom = child != null && t + getHeight() >= child.getMeasuredHeight();
            mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt, isBottom);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(View view, int l, int t, int oldl, int oldt, boolean isBottom);
    }
}
