/*
 * Draws one row of the course catalog tree. getConvertView receives a Node and its position and
 * returns the row view. It reuses row views through a ViewHolder, indents each row by its depth
 * and marks parent nodes as expanded or collapsed.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.bean.Node;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.bean.TreeListViewAdapter;

import java.util.List;

/**
 * 课程目录树的行
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    public SimpleTreeAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_tree, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (TextView) convertView.findViewById(R.id.tv_tree_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_tree_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 按层级缩进
        int indent = (int) (20 * mContext.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent * node.getLevel() + indent / 2, 0, 0, 0);
        // 父节点显示展开/收起标记
        if (node.isLeaf()) {
            // Leaves show no marker; the text is still cleared because the row view may be
            // recycled from a parent node.
            viewHolder.icon.setText("");
        } else {
            viewHolder.icon.setText(node.isExpand() ? "－" : "＋");
        }
        viewHolder.label.setText(node.getName());
        return convertView;
    }

    private class ViewHolder {
        TextView icon;
        TextView label;
    }
}
