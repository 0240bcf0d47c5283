/*
 * Shows a list of score entries handed over by the caller. newIntent stores the list in the Intent
 * as a Serializable extra, and init reads it back, gives it to a ScoreListAdapter and sets that
 * adapter on the ListView.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.adapter.ScoreListAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ScoreEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScoreListActivity extends BaseActivity {
    public static String KEY_SCORE = "key_score";

    /**
     * The cast means the caller's List must be serializable, such as an ArrayList, or a
     * ClassCastException is thrown here.
     */
    public static Intent newIntent(Activity context, List<ScoreEntity> listScore) {
        Intent intent = new Intent(context, ScoreListActivity.class);
        intent.putExtra(KEY_SCORE, (Serializable) listScore);
        return intent;
    }
    private ListView listScore;
    List<ScoreEntity> ltScore = new ArrayList<>();
    private ScoreListAdapter scoreListAdapter;
    private String pageNo = "1";
    private String pageSize = "20";
    private String totalPages = "";
    @Override
    protected int getContentViewId() {
        return R.layout.acitivity_score_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(getString(R.string.score_list));
        init();
    }
    private void init() {
        // Replaces the initial empty list with the list from the extra; the result is null when
        // KEY_SCORE was not supplied.
        ltScore = (List<ScoreEntity>) getIntent().getSerializableExtra(KEY_SCORE);
        listScore = (ListView) super.findViewById(R.id.list_score);
        scoreListAdapter = new ScoreListAdapter(this);
        // Data is added before the adapter is attached, so the list shows all entries on first
        // layout.
        scoreListAdapter.addAllDataAndNorify(ltScore);
        listScore.setAdapter(scoreListAdapter);

    }
}
