/*
 * Shows forum posts, each a StudentTaskListEntity, as rows with the question text, the student
 * name, the date, a read count and a reply count. updateListView swaps in a new set of rows.
 * getView finds the child views only when it inflates a row and afterwards reuses them through the
 * view's tag.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.StudentTaskListEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ForumAdapter extends BaseAdapter<StudentTaskListEntity> {

    /**
     * Holds the last list given to updateListView; getView reads rows through getItem and not from
     * this field.
     */
    List<StudentTaskListEntity> list = new ArrayList<>();
    private Context mContext;

    public ForumAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The given list replaces the rows shown, and the view is then told to redraw.
     */
    public void updateListView(List<StudentTaskListEntity> list) {
        this.list = list;
        // Clearing first makes the call a replacement and not an append: passing three posts after
        // five leaves three rows.
        clearData();
        addAllData(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are found only at inflation; a recycled convertView reuses the references
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_forum, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.avaImg = (CircleImageView) convertView.findViewById(R.id.avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.date = (TextView) convertView.findViewById(R.id.user_time);
            viewHolder.txtRead = (TextView) convertView.findViewById(R.id.txt_read);
            viewHolder.txtComments = (TextView) convertView.findViewById(R.id.txt_comments);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The entity is read after the holder is ready, and each of the five texts is overwritten,
        // so a recycled row shows none of the text of its earlier post.
        StudentTaskListEntity entity = getItem(position);
        viewHolder.title.setText(entity.getQuestionInfo());
        viewHolder.name.setText(entity.getStudentName());
        viewHolder.date.setText(entity.getCreateDate());
        viewHolder.txtRead.setText(entity.getScanCount());
        viewHolder.txtComments.setText(entity.getReplyCount());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        CircleImageView avaImg;
        TextView name;
        TextView date;
        TextView txtRead;
        TextView txtComments;
    }

}
