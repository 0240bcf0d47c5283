/*
 * Overrides only measuring, so scrolling, adapters and clicks behave as in ListView.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可嵌套在 ScrollView 中的 ListView，显示全部行
 */
public class CusListView extends ListView {

    public CusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不设上限，测量所有行
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 is the largest size a MeasureSpec's 30 size bits can carry; with AT_MOST,
        // ListView adds up all row heights to that limit.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
