/*
 * Callback for a tapped row in the account drop-down; it receives the row view and its position.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.widget;

import android.view.View;

/**
 * 历史账号窗口点击回调
 */
public interface OnFilterWindowClickListener {
    void onWindowItemClick(View view, int position);
}
