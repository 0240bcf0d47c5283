/*
 * Shows one course's introduction above a horizontal list of the teacher's courses loaded from the
 * server. onCreate reads the course and selected position from the Intent, sizes the banner, fills
 * the intro text, then calls getCourseResourse, whose success path refills ltCourseList and posts
 * OK to mUIHandler. handleMessage builds the adapter on the first OK. Each item click records the
 * clicked position, sets first and fetches again, so later OK messages show the clicked entry's
 * introduction instead of rebuilding the list.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cn.zenlerix.cloudrefersclassroomteacher.ApiConst;
import com.cn.zenlerix.cloudrefersclassroomteacher.Constants;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.adapter.StudentCourseAllAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ClassCourseEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.ListUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.NetSetting;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.RequestQueueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseAllActivity extends BaseActivity {

    /**
     * Shared state: the network callback clears and refills it, and handleMessage reads it and
     * hands it to the adapter.
     */
    private List<ClassCourseEntity> ltCourseList = new ArrayList<>();
    /**
     * Introduction of the course passed in the Intent, shown before any server data arrives.
     */
    private String sInfo;

    private ClassCourseEntity courseEntity;

    private StudentCourseAllAdapter studentCourseAllAdapter;

    // 布局
    private LinearLayout.LayoutParams paramsBanner;
    // 组件
    private RecyclerView recyclerCourseAll;
    private LinearLayout layoutBanner;
    private Button btnStudy;
    private TextView txtInfo;
    // 传参
    private int position;
    public static String KEY_COURSE = "courseList";
    public static String KEY_POSITION = "position";

    /**
     * Empty until the first item click. While it is empty, an OK message creates the adapter;
     * after a click, an OK message only updates txtInfo from the entry at position.
     */
    private String first = "";

    /**
     * Builds the Intent this activity expects; onCreate reads both extras, and position falls back
     * to 0 when the extra is absent.
     */
    public static Intent newItent(Activity context, ClassCourseEntity courseEntity, int position) {
        Intent intent = new Intent(context, CourseAllActivity.class);
        intent.putExtra(KEY_COURSE, courseEntity);
        intent.putExtra(KEY_POSITION,position);
        return intent;
    }

    @Override
    public void handleMessage(Message msg){
        hideLoadingView();
        if (msg.what == OK){
            // If the first fetch returns an empty list, no adapter is created, and the null check
            // below then attaches no click listener.
            if (!ListUtil.isEmpty(ltCourseList)) {
                if (TextUtils.isEmpty(first)) {
                    studentCourseAllAdapter = new StudentCourseAllAdapter(this,ltCourseList,position);
                    recyclerCourseAll.setAdapter(studentCourseAllAdapter);
                }else {
                    // After a click, position holds the clicked index, so this shows that course's
                    // introduction. The seven leading spaces indent it like the text set in init.
                    if (!TextUtils.isEmpty(ltCourseList.get(position).introduction)){
                        txtInfo.setText("       " + ltCourseList.get(position).introduction);
                    }else {
                        showToast(getString(R.string.no_data));
                    }
                }
            }
            if (studentCourseAllAdapter != null) {
                // Registered again on every OK message that finds an adapter.
                studentCourseAllAdapter.setOnItemClickListener(new StudentCourseAllAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int clickedPosition) {
                        // Only starts the fetch. handleMessage later reads position and first,
                        // assigned just below, to choose which introduction to show.
                        if (NetSetting.isConn(CourseAllActivity.this)){
                            getCourseResourse();
                        }else {
                            showToast(getString(R.string.check_net_setting));
                        }
                        position = clickedPosition;
                        first = "first";

                    }

                });
            }
        }

        super.handleMessage(msg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // courseEntity is used without a null check when sInfo is read, so the Intent must carry
        // the course, as newItent does.
        courseEntity = (ClassCourseEntity) getIntent().getSerializableExtra(KEY_COURSE);
        position = getIntent().getIntExtra(KEY_POSITION,0);
        sInfo = courseEntity.introduction;

        // initView must run before init, because init applies paramsBanner to the banner and that
        // field is null until initView sets it.
        initView();
        init();

        if (NetSetting.isConn(this)){
            getCourseResourse();
        }else {
            showToast(getString(R.string.check_net_setting));
        }
    }

    private void init(){

        initNavigationBack(getString(R.string.tab_forum_course));

        layoutBanner = (LinearLayout) findViewById(R.id.layout_banner);
        layoutBanner.setLayoutParams(paramsBanner);

        recyclerCourseAll = (RecyclerView) findViewById(R.id.listview_couse_exchange);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerCourseAll.setLayoutManager(linearLayoutManager);
        recyclerCourseAll.setFocusable(false);

        txtInfo = (TextView) findViewById(R.id.txt_info);
        if (!TextUtils.isEmpty(sInfo)){
            txtInfo.setText("       " + sInfo);
        }else {
            showToast(getString(R.string.no_data));
        }

        btnStudy = (Button) findViewById(R.id.btn_study);
        btnStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens TaskActivity without passing any extras.
                startActivity(new Intent(CourseAllActivity.this, TaskActivity.class));
            }
        });
    }

    /**
     * Sends a GET whose query is the teacher's user id packed by JsonParamUtil, encoded with
     * DESUtil and passed through paraRep. The reply is run through DESUtil.decode before JSON
     * parsing.
     */
    private void getCourseResourse() {

        showLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.GET_TEACHER_COURSE_RESOURCE + paraRep(DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.getTeacherCourseResurse(manager.getUserId()))),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String des = DESUtil.decode("YOUR_DES_KEY",response);
                        try {
                            objectData = new JSONObject(des);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();

                            // Only code "00" counts as success. The old list is cleared and
                            // replaced with the data array parsed by fastjson, then OK is posted.
                            // Any other code only hides the loading view and keeps the previous
                            // list.
                            if (code.equals("00")) {

                                if (!ListUtil.isEmpty(ltCourseList)) {
                                    ltCourseList.clear();
                                }
                                arrayObjectData = objectData.getJSONArray("data");
                                List<ClassCourseEntity> data = com.alibaba.fastjson.JSON.parseArray(arrayObjectData.toString(), ClassCourseEntity.class);
                                ltCourseList.addAll(data);
                                mUIHandler.sendEmptyMessage(OK);
                            }else {
                                hideLoadingView();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoadingView();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        hideLoadingView();
                    }
                });
        // Sets a 10000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow or
        // failed request reaches onErrorResponse after a single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }

    private void initView(){

        // The banner is as wide as the stored window width and three fifths as tall, with the
        // integer division done first. For example, a width of 1082 gives 1082/5 = 216, and 216 ×
        // 3 = 648.
        paramsBanner = new LinearLayout.LayoutParams(Constants.WINDOW_WIDHT,Constants.WINDOW_WIDHT/5*3);
    }
}
