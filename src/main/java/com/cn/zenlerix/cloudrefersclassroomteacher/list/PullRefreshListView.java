/*
 * Adds nothing but names: its listener interface is a TaskPullRefreshListener, and
 * setPullRefreshListener passes it straight to setTaskPullRefreshListener.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.list;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新列表（与 TaskPullRefreshListView 相同，只是名称不同）
 */
public class PullRefreshListView extends TaskPullRefreshListView {

    public interface PullRefreshListener extends TaskPullRefreshListener {
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshListener(PullRefreshListener listener) {
        setTaskPullRefreshListener(listener);
    }
}
