/*
 * Shows a fixed strip of three tabs (Introduction, Contents, Discussion) in a RecyclerView, with
 * the second tab highlighted at the start. isClicks keeps one selected flag per title. A tap
 * notifies the registered listener, moves the single true flag to the tapped index and redraws
 * every tab. The width and height of each tab are set as fractions of Constants.WINDOW_WIDHT.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.Constants;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CourseResourseEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseAdapter extends RecyclerView.Adapter<StudentCourseAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<CourseResourseEntity> listCourse = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Parallel to titles: index i is true while tab i is highlighted.
     */
    private List<Boolean> isClicks;

    public StudentCourseAdapter(Context context) {
        this.context = context;
        titles.add("简介");
        titles.add("目录");
        titles.add("讨论");
        isClicks = new ArrayList<>();
        // titles was just filled, so this check always passes and the loop produces [false, true,
        // false].
        if (!ListUtil.isEmpty(titles)) {
            for (int i = 0; i < titles.size(); i++) {
                if (i == 1) {
                    isClicks.add(true);
                } else {
                    isClicks.add(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap does nothing at all, and the highlight stays where it is.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            for (int i = 0; i < isClicks.size(); i++) {
                isClicks.set(i, false);
            }
            // The tag is the position set in onBindViewHolder. All flags are cleared first so that
            // only the tapped tab stays highlighted: tapping index 2 turns [false, true, false]
            // into [false, false, true].
            isClicks.set((Integer) v.getTag(), true);
            // A full refresh rebinds every tab, so the tab that lost the highlight is repainted
            // too.
            StudentCourseAdapter.this.notifyDataSetChanged();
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
        // LayoutInflater.from is static, so the inflater comes from context.
        View view = mInflater.from(context).inflate(R.layout.item_course, parent, false);
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        // Each tab is a third of the window width wide and a ninth of it high, by integer
        // division: a width of 1080 gives 360 by 120 pixels.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(Constants.WINDOW_WIDHT/3, Constants.WINDOW_WIDHT/9);
        view.setLayoutParams(param);
        viewHolder.tv_course = (TextView) view.findViewById(R.id.txt_sourse);
        viewHolder.rv_course = (RelativeLayout) view.findViewById(R.id.rela_sourse);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_course.setText(titles.get(position));
        if (isClicks.get(position)) {
            holder.rv_course.setBackgroundColor(Color.parseColor("#19a2ff"));
        } else {
            holder.rv_course.setBackgroundColor(Color.parseColor("#333333"));
        }
        // Re-tagging at each bind keeps the tag in step with the position that a recycled view now
        // shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_course;
        RelativeLayout rv_course;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
