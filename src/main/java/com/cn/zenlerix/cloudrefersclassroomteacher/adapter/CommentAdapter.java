/*
 * Fills comment rows from CommentEntity with the author's name, date and text, and shows a delete
 * button only to the logged-in author. getView tags every clickable child with its row position
 * and routes all of their clicks to this adapter's onClick. onClick passes that position on to the
 * OnClickChildListener given through setListener. Login state and user id are read from the
 * application's PreferencesManager each time a row is bound.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.MainApplication;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CommentEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.storage.PreferencesManager;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.StringUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.CircleImageView;

public class CommentAdapter extends BaseAdapter<CommentEntity> implements View.OnClickListener {

    public class ViewHolder {
        TextView name, time, content, zanCount, commentCount, del;
        CircleImageView avatar;
        ImageView comment, zan;
        TextView addOne;
        LinearLayout zanLayout;
    }

    /**
     * Receives every row click; it is called without a null check.
     */
    private OnClickChildListener listener;
    private boolean isForum = false;
    /**
     * Fetched once, when the adapter is built; getView asks it for the login state and user id on
     * every bind.
     */
    PreferencesManager manager = MainApplication.getPreferenceManager();

    public CommentAdapter(Context context) {
        super(context);
    }

    public void setForum(boolean isForum) {
        this.isForum = isForum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        CommentEntity entity = getItem(position);
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the root of
            // item_news_comment are not applied.
            convertView = mInflater.inflate(R.layout.item_news_comment, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }
        // All views are looked up again on every bind, for new and recycled rows alike, so the
        // holder saves only the allocation.
        holder = (ViewHolder) convertView.getTag();
        holder.name = (TextView) convertView.findViewById(R.id.tv_kdi_name);
        holder.time = (TextView) convertView.findViewById(R.id.tv_kdi_time);
        holder.content = (TextView) convertView.findViewById(R.id.tv_kdi_content);
        holder.zanCount = (TextView) convertView.findViewById(R.id.tv_kdi_zan_count);
        holder.commentCount = (TextView) convertView.findViewById(R.id.tv_kdi_comment_count);
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_kdi_avatar);
        holder.comment = (ImageView) convertView.findViewById(R.id.tv_kdi_comment);
        holder.zan = (ImageView) convertView.findViewById(R.id.tv_kdi_zan);
        holder.del = (TextView) convertView.findViewById(R.id.tv_kdi_del);
        holder.addOne = (TextView) convertView.findViewById(R.id.tv_news_add_one);
        holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.lay_zan);

        holder.name.setText(StringUtil.nullString(entity.getAnswerManName()));
        holder.time.setText(StringUtil.nullString(entity.getCreateDate()));
        holder.content.setText(StringUtil.nullString(entity.getAnswerInfo()));
        // Only the author of the comment may delete it
        if (manager.isLogin()) {
            // equals is called on the stored user id, so getUserId must not return null while the
            // user is logged in.
            if (manager.getUserId().equals(entity.getAnswerManId())) {
                holder.del.setVisibility(View.VISIBLE);
            } else {
                holder.del.setVisibility(View.GONE);
            }
        } else {
            holder.del.setVisibility(View.GONE);
        }

        // Each clickable child carries its row position as a tag, so the single shared onClick can
        // tell which row was tapped.
        holder.zan.setTag(position);
        holder.zanLayout.setTag(position);
        holder.comment.setTag(position);
        holder.commentCount.setTag(position);
        holder.del.setTag(position);
        // Every bind attaches the same adapter instance as the listener, so a recycled row simply
        // gets it again and needs no cleanup.
        holder.zan.setOnClickListener(this);
        holder.zanLayout.setOnClickListener(this);
        holder.comment.setOnClickListener(this);
        holder.commentCount.setOnClickListener(this);
        holder.del.setOnClickListener(this);
        return convertView;
    }

    /**
     * Clicks are routed by view id: the comment icon and the comment count both lead to
     * onClickComment, the like icon and its area to onClickLike. The listener is not null-checked,
     * so setListener must run before any click can arrive.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kdi_comment:
            case R.id.tv_kdi_comment_count:
                // The cast unboxes the Integer tag that getView set; a clicked view without that
                // tag would fail here.
                listener.onClickComment((int) v.getTag());
                break;
            case R.id.tv_kdi_zan:
            case R.id.lay_zan:
                listener.onClickLike((int) v.getTag());
                break;
            case R.id.tv_kdi_del:
                listener.onClickDel((int) v.getTag());
                break;
        }
    }

    /**
     * Puts the text into addOneText, shows it, plays anim_add_one and hides it again 1000 ms
     * later. new Handler() binds to the calling thread's Looper, so this must run on a thread that
     * has one, such as the UI thread. A second call within that second does not cancel the earlier
     * hide, which still fires on its own schedule.
     */
    private void setAddOneText(final TextView addOneText, String text) {
        addOneText.setText(text);
        addOneText.setVisibility(View.VISIBLE);
        final Animation alphaAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_add_one);
        addOneText.startAnimation(alphaAnim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addOneText.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public void setListener(OnClickChildListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the three row actions. Each method gets the adapter position of the tapped row,
     * which can be passed to getItem to reach the CommentEntity.
     */
    public interface OnClickChildListener {
        void onClickComment(int position);

        void onClickLike(int position);

        void onClickDel(int position);
    }
}
