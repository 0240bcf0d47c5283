/*
 * Shows a fixed list of two forum sections and lets the user pick one, returning it to the caller.
 * init builds the rows from getData and hands them to SectionAdapter. Each row's click handler
 * marks the row, puts the chosen CommunityForumSectionItem in the result intent under SECTION and
 * closes the screen. No network or saved state is involved, and the list is rebuilt on each
 * onCreate.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CommunityForumSectionItem;

import java.util.ArrayList;
import java.util.List;

public class ForumSectionActivity extends BaseActivity {
    /**
     * Extra key under which the picked item is returned; callers read the result back with this
     * same key.
     */
    public static final String SECTION = "section";
    private ListView listView;
    private List<CommunityForumSectionItem> communityForumSectionItems = new ArrayList<CommunityForumSectionItem>();
    private Activity context = this;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_section;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initNavigationBack(R.string.tab_forum_section);
        listView = (ListView)findViewById(R.id.list_forum_section);
        SectionAdapter sectionAdapter = new SectionAdapter(this);
        sectionAdapter.addAllDataAndNorify(getData());
        listView.setAdapter(sectionAdapter);
    }

    /**
     * Builds the two sections in order: index 0 gets id "0" and index 1 gets id "1", each with its
     * own label. It appends to the field list rather than to a new one, so each call adds two more
     * items; init calls it once.
     */
    private List<CommunityForumSectionItem> getData() {
        for (int i = 0; i < 2; i++) {
            CommunityForumSectionItem communityForumSectionItem = new CommunityForumSectionItem();
            if (i == 0) {
                communityForumSectionItem.name = "向老师提问";
                communityForumSectionItem.id = "0";
            } else {
                communityForumSectionItem.name = "向所有人提问";
                communityForumSectionItem.id = "1";
            }
            communityForumSectionItems.add(communityForumSectionItem);
        }
        return communityForumSectionItems;
    }
    class SectionAdapter extends BaseAdapter<CommunityForumSectionItem> {
        public SectionAdapter(Context context) {
            super(context);
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final CommunityForumSectionItem item = getItem(position);
            view = mInflater.inflate(R.layout.item_forum_section_choose, null);
            final TextView text = (TextView)view.findViewById(R.id.tv_section);
            text.setText(item.name);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // first set to its minimum size; without this the tick icon would have zero
                    // size and not show.
                    Drawable drawable = getResources().getDrawable(R.drawable.section_choose_ico);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    text.setCompoundDrawables(null, null, drawable, null);
                    // The whole item is returned under SECTION, not just its id, and finish
                    // follows so the caller gets the result as soon as this screen closes.
                    setResult(Activity.RESULT_OK, new Intent().putExtra(SECTION, item));
                    finish();
                }
            });
            return view;
        }
    }
}
