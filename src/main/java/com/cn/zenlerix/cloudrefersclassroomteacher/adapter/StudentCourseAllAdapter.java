/*
 * Shows courses as selectable tabs in a RecyclerView, each labelled with its course name. A tap
 * reaches this adapter's onClick, which reports the position to the registered listener, moves the
 * single highlight to that tab and redraws every tab. onBindViewHolder indexes the course list and
 * isClicks with the same position, so the two must keep the same length.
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
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ClassCourseEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip with one tab per ClassCourseEntity. The tab at index selectedPosition starts out
 * highlighted, and isClicks holds one flag per course.
 */
public class StudentCourseAllAdapter extends RecyclerView.Adapter<StudentCourseAllAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * The constructor replaces this empty list with the caller's list, stored by reference and not
     * copied.
     */
    private List<ClassCourseEntity> listCourse = new ArrayList<>();
    private List<Boolean> isClicks;
    private int tag;
    /**
     * If selectedPosition falls outside 0..size-1, no tab starts highlighted. An empty list leaves isClicks
     * empty.
     */
    public StudentCourseAllAdapter(Context context, List<ClassCourseEntity> listCourse, int selectedPosition) {
        this.context = context;
        this.listCourse = listCourse;
        isClicks = new ArrayList<>();
        // isClicks is sized only here, and onBindViewHolder indexes it by position, so the shared
        // course list must not grow after construction.
        if (!ListUtil.isEmpty(listCourse)) {
            for (int i = 0; i < listCourse.size(); i++) {
                // For example, three courses with selectedPosition 0 give [true, false, false].
                if (i == selectedPosition) {
                    isClicks.add(true);
                } else {
                    isClicks.add(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap neither notifies anyone nor moves the highlight.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            for (int i = 0; i < isClicks.size(); i++) {
                isClicks.set(i, false);
            }
            // Only the tapped tab stays highlighted: tapping index 2 when the flags are [true,
            // false, false] gives [false, false, true].
            isClicks.set((Integer) v.getTag(), true);
            // A full refresh rebinds every tab, so the tab that lost the highlight gets the
            // unselected background again.
            StudentCourseAllAdapter.this.notifyDataSetChanged();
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
        // Tabs are a third of the window width plus 60 pixels wide and a ninth of it high: with a
        // width of 1080 that is 420 by 120, so three tabs together need 1260 pixels.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(Constants.WINDOW_WIDHT/3+60, Constants.WINDOW_WIDHT/9);
        view.setLayoutParams(param);
        viewHolder.tv_course = (TextView) view.findViewById(R.id.txt_sourse);
        viewHolder.rv_course = (RelativeLayout) view.findViewById(R.id.rela_sourse);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The label is the courseName of the entity at the same index as the flag read below.
        holder.tv_course.setText(listCourse.get(position).courseName);
        if (isClicks.get(position)) {
            holder.rv_course.setBackgroundColor(Color.parseColor("#19a2ff"));
        } else {
            holder.rv_course.setBackgroundColor(Color.parseColor("#333333"));
        }
        // Re-tagging at each bind makes a recycled view report the position it now shows when it
        // is tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listCourse.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_course;
        RelativeLayout rv_course;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
