/*
 * Shows one course, read from the hosting activity's intent, as a banner, a horizontal strip and a
 * panel below it. The first strip item shows the course text, the second shows a chapter resource
 * tree, and any later one shows a paged forum list. Both lists are loaded by Volley GET requests.
 * Their parameters are DES-encoded into the URL, and their responses are DES-decoded and parsed as
 * JSON, where code "00" means success. Response callbacks only store results in fields and post
 * COURSE or OK to mUIHandler, and handleMessage then builds the adapters. Paging state sits in the
 * string fields pageNo and totalPages, which the refresh, load-more and failure paths keep in
 * step.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.zenlerix.cloudrefersclassroomteacher.ApiConst;
import com.cn.zenlerix.cloudrefersclassroomteacher.Constants;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage.ForumBublishActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage.ForumDetailActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.adapter.ForumAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.adapter.SimpleTreeAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.adapter.StudentCourseAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ClassCourseEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CommentPublishEvent;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CourseResourseEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.StudentTaskListEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.list.TaskPullRefreshListView;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DateUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.RequestQueueUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.bean.Bean;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.bean.Node;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.bean.TreeListViewAdapter;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseFragemnt extends BaseFragment implements TaskPullRefreshListView.TaskPullRefreshListener {
    private ClassCourseEntity courseEntity;
    private View conentView;
    private ListView listStudentTree;
    private List<Bean> mDatas = new ArrayList<>();
    private List<CourseResourseEntity> ltCourseList = new ArrayList<>();
    private List<StudentTaskListEntity> listStudentTask = new ArrayList<>();
    /**
     * Holds every forum page loaded so far, in adapter order, so a clicked row maps back to its
     * entry; listStudentTask holds only the page fetched last.
     */
    private List<StudentTaskListEntity> listStudentTaskAll = new ArrayList<>();
    private RecyclerView recyclerCourse;
    private StudentCourseAdapter courseAdapter;
    /**
     * Message codes posted to mUIHandler; COURSE tells handleMessage that mDatas has been
     * refilled.
     */
    public static int COURSE = 10010;
    public static int STUDENT_SOURSE = 10011;
    private TreeListViewAdapter mAdapter;
    private TextView txtcourseDescription, /* 课程描述*/
            txtprofessionPlanning, /*专业规划*/
            txtprofessionAnalysis; /*行业分析*/
    private LinearLayout.LayoutParams paramsBanner;
    private LinearLayout layoutBanner;
    private LinearLayout layoutText;
    private TaskPullRefreshListView lvForum;
    private ForumAdapter forumAdapter;
    private ImageView btnForum;
    private String courseId = "";
    private String sInfo = "";

    /**
     * Paging state kept as decimal strings and parsed on each use: pageNo is the page being
     * requested, totalPages is the count the server last reported, and both start at "1".
     */
    private String pageNo = "1";
    private String pageSize = "20";
    private String totalPages ="1";
    private String TAG = "CourseFragemnt";

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_course;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message posted to mUIHandler ends a request, so the loading view is hidden first,
        // whatever the message code.
        hideActivityLoadingView();
        if(msg.what == COURSE){
            try
            {

                // The tree adapter is rebuilt from mDatas on each COURSE message; any exception
                // while building it is printed, and setAdapter below still runs.
                mAdapter=new SimpleTreeAdapter<Bean>(listStudentTree,context,mDatas,0);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // Only leaf nodes with a non-empty file type react: "0" opens
                        // VideoActivity with the url, and "2" opens PdfActivity with the url and
                        // the node name as title; any other type, or an empty url, shows the
                        // no-data toast.
                        if (node.isLeaf()) {
                            if (!TextUtils.isEmpty(node.getFileType())) {
                                if (node.getFileType().equals("0")) {
                                    if (!TextUtils.isEmpty(node.getFileUrl())) {
                                        Intent intent = new Intent(context, VideoActivity.class);
                                        intent.putExtra("url", node.getFileUrl());
                                        startActivity(intent);
                                    } else {
                                        showToast("暂无数据");
                                    }
                                } else if (node.getFileType().equals("2")) {
                                    if (!TextUtils.isEmpty(node.getFileUrl())) {
                                        Intent intent = new Intent(context, PdfActivity.class);
                                        intent.putExtra("url", node.getFileUrl());
                                        intent.putExtra("title",node.getName());
                                        startActivity(intent);
                                    } else {
                                        showToast("暂无数据");
                                    }
                                } else {
                                    showToast("暂无数据");
                                }
                            }
                        }
                    }
                });
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            listStudentTree.setAdapter(mAdapter);
        } else if (msg.what == OK){
            // Load-more is switched off once the page just shown is the last one, for example
            // pageNo "3" with totalPages "3".
            if (Integer.parseInt(pageNo) >= Integer.parseInt(totalPages)){
                lvForum.setCanLoadMore(false);
            }
            // Page 1 replaces both the accumulated list and the adapter, and ends the
            // pull-to-refresh stamped with the system time.
            if(pageNo.equals("1")){
                listStudentTaskAll.clear();
                listStudentTaskAll.addAll(listStudentTask);
                forumAdapter = new ForumAdapter(getActivity());
                forumAdapter.addAllDataAndNorify(listStudentTask);
                lvForum.setAdapter(forumAdapter);
                lvForum.onRefreshComplete(new Date(DateUtil.getSystemTime()));
            }else{
                // Later pages are appended to both listStudentTaskAll and the adapter so that
                // their orders stay the same.
                listStudentTaskAll.addAll(listStudentTask);
                forumAdapter.addAllDataAndNorify(listStudentTask);
                lvForum.onLoadMoreComplete();
            }
            lvForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The row position is one ahead of the list index, so position 1 opens the
                    // entry at index 0.
                    StudentTaskListEntity studentTaskListEntity = listStudentTaskAll.get(position - 1);
                    startActivity(ForumDetailActivity.newIntent(getActivity(), studentTaskListEntity.getQuestionId(), studentTaskListEntity.getReplyType(), studentTaskListEntity.getIsLike(), studentTaskListEntity.getLikeCount()));
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the inflated view is reused; the intent read, initView and init below run on every
        // call.
        if (conentView == null) {
            conentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        // courseEntity and courseId must be set before init, because init starts the first load
        // with courseId and its click handlers read courseEntity; initView must also come first,
        // because init applies paramsBanner.
        courseEntity = (ClassCourseEntity) getActivity().getIntent().getSerializableExtra(CourseActivity.KEY_COURSE);
        courseId = courseEntity.courseId;
        sInfo = courseEntity.introduction;
        initView();
        init(conentView);
        return conentView;
    }

    private void init(View view) {
        layoutBanner = (LinearLayout) view.findViewById(R.id.layout_banner);
        layoutBanner.setLayoutParams(paramsBanner);
        recyclerCourse = (RecyclerView) view.findViewById(R.id.listview_exchange);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerCourse.setLayoutManager(linearLayoutManager);
        recyclerCourse.setFocusable(false);
        listStudentTree = (ListView) view.findViewById(R.id.id_tree);
        listStudentTree.setFocusable(false);
        txtcourseDescription = (TextView) view.findViewById(R.id.txt_coursedescription);
        txtprofessionPlanning = (TextView) view.findViewById(R.id.txt_professionplanning);
        txtprofessionAnalysis = (TextView) view.findViewById(R.id.txt_professionanalysis);
        layoutText = (LinearLayout) view.findViewById(R.id.layout_text);
        // Registers for events so that onEvent receives CommentPublishEvent; onDestroy
        // unregisters.
        registEventBus();
        lvForum = (TaskPullRefreshListView) view.findViewById(R.id.list_forum);
        lvForum.setFocusable(false);
        // Pull-down and load-more gestures call back into onRefresh and onLoadMore.
        lvForum.setTaskPullRefreshListener(this);
        lvForum.setCanLoadMore(true);
        lvForum.setCanRefresh(true);
        btnForum = (ImageView) view.findViewById(R.id.btn_forum);
        btnForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ForumBublishActivity.class);
                intent.putExtra("courseId", courseId);
                startActivity(intent);
            }
        });
        //课程资源
        courseAdapter = new StudentCourseAdapter(context);
        recyclerCourse.setAdapter(courseAdapter);

        // The resource tree is the panel shown first, and it loads straight away when the course
        // has an id.
        if(!TextUtils.isEmpty(courseId)){
            listStudentTree.setVisibility(View.VISIBLE);
            showActivityLoadingView();
            getStudentResurce(courseId);
        }

        courseAdapter.setOnItemClickListener(new StudentCourseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Each strip position shows one panel and hides the other two; the forum button
                // stays hidden in all three cases.
                if (position == 0) {
                    layoutText.setVisibility(View.VISIBLE);
                    listStudentTree.setVisibility(View.GONE);
                    lvForum.setVisibility(View.GONE);
                    btnForum.setVisibility(View.GONE);
                    // The three course texts are rendered from HTML held in courseEntity.
                    txtcourseDescription.setText(Html.fromHtml(courseEntity.courseDescription));
                    txtprofessionPlanning.setText(Html.fromHtml(courseEntity.professionPlanning));
                    txtprofessionAnalysis.setText(Html.fromHtml(courseEntity.professionAnalysis));
                } else if (position == 1) {
                    layoutText.setVisibility(View.GONE);
                    listStudentTree.setVisibility(View.VISIBLE);
                    lvForum.setVisibility(View.GONE);
                    btnForum.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(courseId)){
                        showActivityLoadingView();
                        getStudentResurce(courseId);
                    }

                } else {
                    layoutText.setVisibility(View.GONE);
                    listStudentTree.setVisibility(View.GONE);
                    lvForum.setVisibility(View.VISIBLE);
                    lvForum.setFocusable(false);
                    btnForum.setVisibility(View.GONE);
                    // Resetting to page 1 makes the OK handler replace the forum list rather than
                    // append to it.
                    pageNo = "1";
                    getStudentTsskList(courseId);
                }
            }
        });
    }


    /**
     * 获取学生所有章节资源
     */
    private void getStudentResurce(String cId) {
        showActivityLoadingView();
        // The query is built from the user id, course id and class id, DES-encoded, then passed
        // through paraRep and appended to the base URL.
        StringRequest request = new StringRequest(Request.Method.GET, ApiConst.GET_TEACHER_THREE + paraRep(DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.getStuentThree(manager.getUserId(), cId, manager.getUserInfo().classId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode("YOUR_DES_KEY", response);
                try {
                    // objectData, code, msg and arrayObjectData are fields rather than locals, and
                    // getStudentTsskList writes them too.
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        // mDatas is emptied and refilled in place, so the tree rebuilt in
                        // handleMessage sees only the latest chapters.
                        if (mDatas == null) {
                            mDatas = new ArrayList<Bean>();
                        }
                        mDatas.clear();
                        arrayObjectData = objectData.getJSONArray("data");
                        List<Bean> data =JSON.parseArray(arrayObjectData.toString(),Bean.class);
                        mDatas.addAll(data);
                        mUIHandler.sendEmptyMessage(COURSE);
                    } else {
                        // On a non-"00" code, a JSON error or a network error, the loading view is
                        // hidden and the old tree stays.
                        hideActivityLoadingView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideActivityLoadingView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideActivityLoadingView();
            }
        });
        // Timeout of 10 seconds, no retries, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(context).add(request);
    }


    /**
     * 查询学生问题列表
     */
    private void getStudentTsskList(String cId) {
        showActivityLoadingView();
        // The current pageNo and pageSize ("20") are read when the request is built, so callers
        // must set pageNo first.
        StringRequest request = new StringRequest(Request.Method.GET, ApiConst.GET_STUDENT_TASK_LIST + paraRep(DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.getTeacherTaskList(cId,manager.getUserId(),pageNo,pageSize))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode("YOUR_DES_KEY", response);
                Log.e("------",des);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        // totalPages is refreshed on each success and then read by onLoadMore and
                        // handleMessage.
                        totalPages = objectData.get("totalPages").toString();
                        arrayObjectData =objectData.getJSONArray("data");
                        if (listStudentTask != null) {
                            listStudentTask = JSON.parseArray(arrayObjectData.toString(), StudentTaskListEntity.class);
                        }
                        mUIHandler.sendEmptyMessage(OK);
                    } else if (!pageNo.equals("1")) {
                        // 后面的页出错：已载入的帖子保留
                        showToast(msg);
                        loadFailed();
                    } else {
                        // A failed first page disables load-more and posts OK with an empty
                        // listStudentTask, so handleMessage installs an empty adapter and ends the
                        // refresh.
                        pageNo = "1";
                        lvForum.setCanLoadMore(false);
                        listStudentTask.clear();
                        mUIHandler.sendEmptyMessage(OK);
                        showToast(msg);
                        hideActivityLoadingView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors and network errors both go through loadFailed, so the page
                    // number and the list's loading state are restored the same way.
                    loadFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadFailed();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(context).add(request);
    }

    /**
     * 请求失败：加载更多时退回页码并结束加载更多，否则结束下拉刷新
     */
    private void loadFailed() {
        // Example: if loading page "3" fails, pageNo drops back to "2", so the next load-more asks
        // for page 3 again.
        hideActivityLoadingView();
        if (!pageNo.equals("1")) {
            pageNo = String.valueOf(Integer.parseInt(pageNo) - 1);
            lvForum.onLoadMoreComplete();
        } else {
            lvForum.onRefreshComplete(new Date(DateUtil.getSystemTime()));
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is enabled again here; handleMessage turns it off once the reply shows that
        // page 1 is the last page.
        pageNo = "1";
        if(!TextUtils.isEmpty(courseId)){
            getStudentTsskList(courseId);
        }
        lvForum.setCanLoadMore(true);
    }

    @Override
    public void onLoadMore() {
        // Example: with pageNo "2" and totalPages "3", page 3 is requested; with totalPages "2",
        // nothing is fetched and load-more is disabled.
        int nextPage = Integer.parseInt(pageNo);
        nextPage += 1;
        if(nextPage <= Integer.parseInt(totalPages)){
            pageNo = String.valueOf(nextPage);
            if(!TextUtils.isEmpty(courseId)){
                getStudentTsskList(courseId);
            }
        }else{
            lvForum.onLoadMoreComplete();
            lvForum.setCanLoadMore(false);
            lvForum.setCanRefresh(true);
            showToast("已经加载全部");
        }
    }

    @Subscribe
    public void onEvent(CommentPublishEvent commentPublishEvent){
        // A comment-publish event reloads the forum from page 1.
        if(commentPublishEvent != null){
            if(!TextUtils.isEmpty(courseId)){
                pageNo = "1";
                getStudentTsskList(courseId);
            }
        }
    }

    @Override
    public void onDestroy() {
        unregistEventBus();
        super.onDestroy();
    }

    private void initView() {
        // The banner is as wide as the window and three fifths as tall, with integer division
        // first; a width of 1080 gives 1080 / 5 * 3 = 648.
        paramsBanner = new LinearLayout.LayoutParams(Constants.WINDOW_WIDHT, Constants.WINDOW_WIDHT / 5 * 3);
    }
}
