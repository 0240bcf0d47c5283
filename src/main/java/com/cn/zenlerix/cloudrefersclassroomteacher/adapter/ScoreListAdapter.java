/*
 * Renders each ScoreEntity as a row with the student's name, score and rank, each after a fixed
 * Chinese label. Child views are found once for each inflated row and are reused through the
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
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ScoreEntity;

public class ScoreListAdapter extends BaseAdapter<ScoreEntity> {

    private Context context;

    public ScoreListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        ScoreEntity scoreEntity = getItem(position);
        if (view == null) {
            view = mInflater.from(context).inflate(R.layout.item_score, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvScore = (TextView) view.findViewById(R.id.tv_score);
            viewHolder.tvRank = (TextView) view.findViewById(R.id.tv_ranking);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        // The labels read "Name:", "Score:" with the unit 分 (points), and "Rank:"; a score of 95
        // shows as 成绩：95分. Because of string concatenation, a null name would appear as the word
        // null.
        viewHolder.tvName.setText("姓名：" + scoreEntity.name);
        viewHolder.tvScore.setText("成绩：" + scoreEntity.points + "分");
        viewHolder.tvRank.setText("排名：" + scoreEntity.no);
        return view;
    }

    public static class ViewHolder {
        TextView tvName;
        TextView tvScore;
        TextView tvRank;
    }
}
