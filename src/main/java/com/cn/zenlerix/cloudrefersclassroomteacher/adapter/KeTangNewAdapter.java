/*
 * Lists class courses from a list given at construction and shows the course and class names, a
 * "more" area and an "into" button on each row. Both controls report clicks to this adapter. It
 * reads the row position from the view's tag and hands it to the onMoreClick or onIntoClick
 * callback. The list is held as given, so changes made to it appear after notifyDataSetChanged.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ClassCourseEntity;

import java.util.List;

public class KeTangNewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ClassCourseEntity> ltCourseResourse;
    private KeTangNewAdapter.onIntoClick intoClick;
    private KeTangNewAdapter.onMoreClick moreClick;

    /**
     * Either callback may be null; clicks on its control are then ignored.
     */
    public KeTangNewAdapter(Context context, List<ClassCourseEntity> ltCourseResourse, onMoreClick moreClick, onIntoClick intoClick) {
        this.context = context;
        this.ltCourseResourse = ltCourseResourse;
        this.moreClick = moreClick;
        this.intoClick = intoClick;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return ltCourseResourse.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, and not the ClassCourseEntity; code
        // that needs the course must look it up in the list by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        ClassCourseEntity courseResourseEntity = ltCourseResourse.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_ketang_new, viewGroup, false);
            viewHolder.txtCourseName = (TextView) view.findViewById(R.id.txt_coursename);
            viewHolder.txtClassName = (TextView) view.findViewById(R.id.txt_teachename);
            viewHolder.txtSpeedname = (TextView) view.findViewById(R.id.txt_speedname);
            viewHolder.rvMore = (RelativeLayout) view.findViewById(R.id.rv_more);
            viewHolder.rvInto = (Button) view.findViewById(R.id.rv_into);
            // Listeners are attached once for each inflated view. Because the position lives in a
            // tag that is refreshed on every bind, a recycled row reports the position it shows
            // now.
            viewHolder.rvMore.setOnClickListener(this);
            viewHolder.rvInto.setOnClickListener(this);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.txtCourseName.setText(courseResourseEntity.courseName);
        viewHolder.txtClassName.setText(courseResourseEntity.className);
        // Without re-tagging here, a recycled row would report the position it had when it was
        // first shown.
        viewHolder.rvMore.setTag(position);
        viewHolder.rvInto.setTag(position);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rv_more) {
            if (moreClick != null) {
                // The cast unboxes the Integer tag set in getView.
                moreClick.moreClick(view, (int) view.getTag());
            }
        } else if (view.getId() == R.id.rv_into) {
            if (intoClick != null) {
                intoClick.IntoClick(view, (int) view.getTag());
            }
        }
    }

    class ViewHolder {
        private TextView txtCourseName;
        private TextView txtClassName;
        private TextView txtSpeedname;
        private Button rvInto;
        private RelativeLayout rvMore;
    }

    /**
     * Called with the tapped "more" view and its row position.
     */
    public interface onMoreClick {
        public void moreClick(View view, int position);
    }

    /**
     * Called with the tapped "into" button and its row position.
     */
    public interface onIntoClick {
        public void IntoClick(View view, int position);
    }
}
