/*
 * Turns each CheckEntity into a list row that shows only its title, inflated from item_check.
 * Freshly inflated rows are sized from the screen width, and every call gets the holder back from
 * the view's tag.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.Constants;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CheckEntity;

public class CheckAdapter extends BaseAdapter<CheckEntity> {

    private Context context;

    public CheckAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        CheckEntity checkEntity = getItem(position);
        if (view == null) {
            view = mInflater.from(context).inflate(R.layout.item_check, viewGroup, false);
            viewHolder = new ViewHolder();
            // Rows are as wide as Constants.WINDOW_WIDHT and a seventh of it tall, by integer
            // division: a width of 1080 gives rows 154 pixels high. Only newly inflated views get
            // these params; recycled views keep the ones they already have.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(Constants.WINDOW_WIDHT, Constants.WINDOW_WIDHT / 7);
            view.setLayoutParams(param);
            view.setTag(viewHolder);
        }
        // The holder is read from the tag on both paths, so a recycled view must carry a
        // ViewHolder tag. Its views are looked up again on every call.
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.tv_check = (TextView) view.findViewById(R.id.txt_check);
        viewHolder.rvCheck = (RelativeLayout) view.findViewById(R.id.rv_check);
        viewHolder.tv_check.setText(checkEntity.getTitle());
        return view;
    }

    public static class ViewHolder {
        TextView tv_check;
        RelativeLayout rvCheck;
    }
}
