/*
 * Base for list adapters that keep their rows in an internal list: subclasses supply getView, and
 * callers fill or empty the list and decide when the view refreshes.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.base;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<T> mList = new ArrayList<T>();

    public BaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list is ignored; neither this nor clearData notifies the list view, so call
     * notifyDataSetChanged afterwards or use addAllDataAndNorify.
     */
    public void addAllData(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void addAllDataAndNorify(List<T> list) {
        addAllData(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
    }
}
