/*
 * Shows the statistics for one check-in or homework task. It reads the task id from its launch
 * intent, fetches the task detail once in init, and stores three rate strings and a per-student
 * score list. The response callback saves these values in fields and posts OK, and handleMessage
 * then shows the sign-in figure first. Tapping one of the three stat tiles swaps which figure and
 * label the header shows, and the score tile opens ScoreListActivity with whatever listScore holds
 * at that moment. Without a network connection no request is sent, and only a toast appears.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.zenlerix.cloudrefersclassroomteacher.ApiConst;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ScoreEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.NetSetting;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.RequestQueueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key that newIntent and init share for the task id string.
     */
    public static String KEY_TASK = "taskId";

    /**
     * Builds the launch intent. init reads the id back with getStringExtra, so callers must go
     * through this method or use the same key.
     */
    public static Intent newIntent(Activity context, String taskId) {
        Intent intent = new Intent(context, ClassMessageActivity.class);
        intent.putExtra(KEY_TASK, taskId);
        return intent;
    }
    private TextView txtTitle;
    private ImageView imageBack;
    private TextView txtTitleName;
    private TextView txtPercent;
    private LinearLayout layoutSign;
    private LinearLayout layoutPassrate;
    private LinearLayout layoutAverage;
    private RelativeLayout layoutScoreList;
    private String taskId;
    /**
     * The three figures stay null until a successful response, and they are shown as received,
     * with no formatting.
     */
    private String answerLv;
    private String passLv;
    private String pointLv;
    private String stuPointsList;
    /**
     * Starts empty and is replaced by the parsed list, so opening the score list before the detail
     * arrives passes an empty list.
     */
    private List<ScoreEntity> listScore = new ArrayList<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_student_message;
    }

    @Override
    public void handleMessage(Message msg) {
        // Hides the loading view for every message, then on OK shows answerLv, the same figure the
        // sign tile selects.
        hideLoadingView();
        if (msg.what == OK) {
            txtTitle.setText(answerLv);
        }
        super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        txtTitle = (TextView) super.findViewById(R.id.txt_title);
        txtTitleName = (TextView) super.findViewById(R.id.txt_title_name);
        txtPercent = (TextView) super.findViewById(R.id.txt_percent);
        imageBack = (ImageView) super.findViewById(R.id.nav_back);
        imageBack.setOnClickListener(this);
        layoutSign = (LinearLayout) super.findViewById(R.id.rv_sgin);
        layoutSign.setOnClickListener(this);
        layoutPassrate = (LinearLayout) super.findViewById(R.id.rv_pass_rate);
        layoutPassrate.setOnClickListener(this);
        layoutAverage = (LinearLayout) super.findViewById(R.id.rv_average);
        layoutAverage.setOnClickListener(this);
        layoutScoreList = (RelativeLayout) super.findViewById(R.id.rv_score_list);
        layoutScoreList.setOnClickListener(this);
        taskId = getIntent().getStringExtra(KEY_TASK);
        // With no connection the request is skipped, so the loading view is never shown and the
        // figure fields stay null.
        if (NetSetting.isConn(this)) {
            getTaskDetail(taskId);
        } else {
            showToast(R.string.check_net_setting);
        }


    }

    @Override
    public void onClick(View view) {
        // Each stat tile puts its own figure in txtTitle, sets the matching label and hides
        // txtPercent. The back arrow just closes the screen.
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.rv_sgin:
                txtTitle.setText(answerLv);
                txtTitleName.setText(getString(R.string.class_sign));
                txtPercent.setVisibility(View.GONE);
                break;
            case R.id.rv_pass_rate:
                txtTitle.setText(passLv);
                txtTitleName.setText(getString(R.string.pass_rate));
                txtPercent.setVisibility(View.GONE);
                break;
            case R.id.rv_average:
                txtTitle.setText(pointLv);
                txtTitleName.setText(getString(R.string.class_average));
                txtPercent.setVisibility(View.GONE);
                break;
            case R.id.rv_score_list:
                // Hands over the list reference that is current at tap time.
                startActivity(ScoreListActivity.newIntent(this,listScore));
                break;
        }
    }

    /**
     * 获取某个任务的详情
     */
    private void getTaskDetail(String taskId) {
        // Sends the user id and task id as a DES-encoded GET parameter and decodes the reply
        // before parsing it as JSON.
        showLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.GET_TEACH_CHECK_DETAIL + paraRep(DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.getCheckTask(manager.getUserId(), taskId)))
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode("YOUR_DES_KEY", response);// 解码
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // A code other than "00", a JSON parse error or a network error only hides the
                    // loading view, with no message, so the figures stay empty.
                    if (code.equals("00")) {
                        objectContent = objectData.getJSONObject("data");
                        answerLv = objectContent.getString("answerLv");
                        passLv = objectContent.getString("passLv");
                        pointLv = objectContent.getString("pointLv");
                        // The score array sits inside the data object, not at the top level of the
                        // reply.
                        arrayObjectData = objectContent.getJSONArray("stuPointsList");
                        if (listScore != null)
                            listScore = JSON.parseArray(arrayObjectData.toString(), ScoreEntity.class);
                        // UI updates happen in handleMessage once OK is posted.
                        mUIHandler.sendEmptyMessage(OK);
                    } else {
                        hideLoadingView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoadingView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingView();
            }
        });
        // 10 second timeout, no retries, backoff multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(ClassMessageActivity.this).add(stringRequest);
    }

}
