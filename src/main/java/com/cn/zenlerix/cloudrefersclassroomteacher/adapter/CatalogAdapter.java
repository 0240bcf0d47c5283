/*
 * Shows the fixed catalog titles from the catalog_titles string array in a RecyclerView and
 * reports item taps. The adapter itself is the single click listener set on every row, and each
 * row's tag carries its current position, so onClick can tell the outside listener which row was
 * tapped.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;

/**
 * 课程目录列表
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private String[] mTitles;

    public CatalogAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        //目录标题
        mTitles = context.getResources().getStringArray(R.array.catalog_titles);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder; taps are ignored when no listener is
            // set.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_catalog, parent, false);
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tvCatalog = (TextView) view.findViewById(R.id.txt_catalog);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvCatalog.setText(mTitles[position]);
        //记录位置，点击时取出
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mTitles.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCatalog;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
