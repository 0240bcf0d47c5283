/*
 * Loads the current teacher's class courses from the server and lists them, with a reload panel
 * for when the device is offline or the reply cannot be parsed. onCreateView keeps one root view
 * and runs init, which checks connectivity and starts a GET request whose query is DES-encoded.
 * The reply is DES-decoded and parsed; on code "00" the shared ltCourseList is refilled and
 * STUDENT_SOURSE is posted to mUIHandler. handleMessage then builds the adapter over that same
 * list and wires its buttons and rows to course screens by position, so the list and the adapter
 * must stay in step.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.adapter.KeTangNewAdapter;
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

/**
 * 课堂新样式
 */

public class KeTangNewFragment extends BaseFragment {
    private View viewContent;
    /**
     * Message code posted by the response callback once courses are stored; handleMessage builds
     * the list only for this value.
     */
    public static  int STUDENT_SOURSE = 10011;
    private ListView lvCourse;
    /**
     * Filled in place by the response callback and read by position in every click handler; the
     * adapter wraps this same instance.
     */
    private List<ClassCourseEntity> ltCourseList = new ArrayList<>();
    private KeTangNewAdapter keTangNewAdapter;
    private RelativeLayout rvNoData;
    private TextView txNodata;
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_ketang_new;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading view is hidden for every message, not only for STUDENT_SOURSE.
        hideActivityLoadingView();
        if(msg.what == STUDENT_SOURSE){
            // A new adapter is made on each successful load: the "more" button opens
            // CourseAllActivity with the course and 0, and the "into" button opens CourseActivity.
            keTangNewAdapter = new KeTangNewAdapter(getActivity(), ltCourseList, new KeTangNewAdapter.onMoreClick() {
                @Override
                public void moreClick(View view, int position) {
                    startActivity(CourseAllActivity.newItent(getActivity(), ltCourseList.get(position),0));
                }
            }, new KeTangNewAdapter.onIntoClick() {
                @Override
                public void IntoClick(View view, int position) {
                    startActivity(CourseActivity.newItent(getActivity(),ltCourseList.get(position)));
                }
            });
            lvCourse.setAdapter(keTangNewAdapter);
            // Tapping a whole row does the same as the "into" button.
            lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    startActivity(CourseActivity.newItent(getActivity(),ltCourseList.get(position)));

                }
            });
        }
        super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once through the base class and returned again on later calls.
        if (viewContent == null) {
            viewContent = super.onCreateView(inflater, container,
                    savedInstanceState);
        }
        // init runs on every call, so the title is set and the course request starts again
        // whenever the view is recreated.
        init(viewContent);
        return viewContent;
    }
    private void init(View view){
        initNavigation(R.string.ketang);
        noData(view);
        lvCourse = (ListView) view.findViewById(R.id.lv_course);

        // When offline no request is made and the reload panel is shown instead.
        if (NetSetting.isConn(getActivity())) {
            getCourseResourse();
        } else {
            rvNoData.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 获取课程资源
     */
    private void getCourseResourse() {
        // The query is the user id parameters as JSON, DES-encoded and passed through paraRep
        // before being appended to the URL; the reply body is DES-encoded the same way.
        showActivityLoadingView();final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.GET_TEACHER_CLASS_COURSE_RESOURCE
                        + paraRep(DESUtil
                        .encode("YOUR_DES_KEY",
                                JsonParamUtil.getTeacherCourseResurse(manager.getUserId()))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = DESUtil.decode("YOUR_DES_KEY", response);
                try {
                    objectData = new JSONObject(response);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // "00" means success; any other code only hides the loading view and leaves
                    // the old list on screen.
                    if (code.equals("00")) {
                        // Clearing before addAll makes a reload replace the courses rather than
                        // append to them.
                        if( !ListUtil.isEmpty(ltCourseList)){
                            ltCourseList.clear();
                        }
                        arrayObjectData = objectData.getJSONArray("data");
                        List<ClassCourseEntity> data = JSON.parseArray(arrayObjectData.toString(), ClassCourseEntity.class);
                        ltCourseList.addAll(data);
                        // The adapter is built later in handleMessage, which runs on the handler's
                        // thread and hides the loading view.
                        mUIHandler.sendEmptyMessage(STUDENT_SOURSE);
                    } else {
                        hideActivityLoadingView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideActivityLoadingView();
                    rvNoData.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error or timeout only hides the loading view; the reload panel is not
                // shown.
                hideActivityLoadingView();
            }

        });
        // 10-second timeout with zero retries, so each request is sent once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0f));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);

    }
    /**
     * Binds the reload panel; tapping its text retries and hides the panel when connected,
     * otherwise the panel stays visible.
     */
    private void noData(View view) {
        rvNoData = (RelativeLayout) view.findViewById(R.id.view_reload);
        txNodata = (TextView) view.findViewById(R.id.tv_reload);
        txNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetSetting.isConn(getActivity())) {
                    getCourseResourse();
                    rvNoData.setVisibility(View.GONE);
                } else {
                    rvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
