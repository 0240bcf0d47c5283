/*
 * Lists class check-in and homework tasks page by page in a pull-to-refresh list under a banner
 * header, and opens a task's detail screen when a row is tapped. getCheckList sends an encrypted
 * GET for the current pageNo. Its success callback parses the page into checkList and posts OK,
 * and handleMessage then either rebuilds the adapter for page 1 or appends to it. onRefresh and
 * onLoadMore move pageNo before calling getCheckList, and loadFailed steps it back by one when a
 * later page fails.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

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
import com.cn.zenlerix.cloudrefersclassroomteacher.adapter.CheckAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CheckEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.list.PullRefreshListView;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DateUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.ListUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.RequestQueueUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**课堂签到、以及课后作业列表*/
public class CheckFragment extends BaseFragment implements PullRefreshListView.PullRefreshListener {

    /**
     * Root view kept across onCreateView calls so the list and its banner header are built only
     * once.
     */
    private View conentView;
    private PullRefreshListView lvCheck;
    private CheckAdapter checkAdapter;
    private LinearLayout layoutBanner;
    private AbsListView.LayoutParams paramsBanner;
    /**
     * Holds only the most recently received page.
     */
    private List<CheckEntity> checkList=new ArrayList<>();//封装实体类的集合
    /**
     * Every row received since the last page-1 load, in list order; row clicks index into this.
     */
    private List<CheckEntity> checkListAll=new ArrayList<>();//封装实体类的集合
    /**
     * Page counters are kept as strings and parsed with Integer.parseInt wherever they are
     * compared or stepped.
     */
    private String pageNo = "1";
    private String pageSize = "20";
    /**
     * Filled from each response before its code is checked, and load-more compares against it.
     */
    private String totalPages="";
    private String TAG = "CheckFragment";

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_check;
    }


    @Override
    public void handleMessage(Message msg) {
        // Hides the loading view for every message, before the message type is checked.
        hideActivityLoadingView();
        if (msg.what==OK&&!ListUtil.isEmpty(checkList)){
            // Turns off load-more once the received page reaches the last one; for example, pageNo
            // "3" with totalPages "3" leaves no further page.
            if (Integer.parseInt(pageNo)>=Integer.parseInt(totalPages)){
                lvCheck.setCanLoadMore(false);
            }
            // Page 1 replaces the accumulated rows and installs a fresh adapter, so a refresh
            // never shows stale rows. Later pages append to both the adapter and checkListAll.
            if (pageNo.equals("1")) {
                checkListAll.clear();
                checkListAll.addAll(checkList);
                checkAdapter = new CheckAdapter(getActivity());
                checkAdapter.addAllDataAndNorify(checkList);
                lvCheck.setAdapter(checkAdapter);
                lvCheck.onRefreshComplete(new Date(DateUtil.getSystemTime()));
            } else {
                checkListAll.addAll(checkList);
                checkAdapter.addAllDataAndNorify(checkList);
                lvCheck.onLoadMoreComplete();
            }

            // The listener is reset after every successful page, but it reads checkListAll at
            // click time, so it covers every loaded row.
            lvCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position 2 maps to checkListAll index 0, the first task row.
                    startActivity(ClassMessageActivity.newIntent(getActivity(),checkListAll.get(position-2).getTaskid()));
                }
            });
        } else if (msg.what==OK) {
            // 空页也结束下拉刷新或加载更多
            if (pageNo.equals("1")) {
                lvCheck.onRefreshComplete(new Date(DateUtil.getSystemTime()));
            } else {
                lvCheck.onLoadMoreComplete();
            }
        }
        super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init, which adds the banner header and starts the first request, runs only for the first
        // view; initView runs on every call.
        if (conentView==null) {
            conentView = super.onCreateView(inflater, container, savedInstanceState);
            init(conentView);
        }
        initView();
        return conentView;
    }

    private void init(View view){
        layoutBanner = (LinearLayout)view. findViewById(R.id.layout_banner);
        lvCheck = (PullRefreshListView) view.findViewById(R.id.recycler_check);
        lvCheck.setPullRefreshListener(this);
        lvCheck.setCanLoadMore(true);
        lvCheck.setCanRefresh(true);
        lvCheck.setFocusable(false);
        // 横幅不可点，数据行从2开始
        lvCheck.addHeaderView(addView(), null, false);
        // Starts the page-1 load as soon as the list exists.
        getCheckList();
    }

    /**
     * 获取签到列表
     */
    private void getCheckList() {
        showActivityLoadingView();
        // The JSON parameters are DES-encoded and passed through paraRep before being appended to
        // the endpoint URL, and the reply is DES-decoded back to JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.GET_TEACH_CHECK_RESOURCE + paraRep(DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.getStudentCheckList(manager.getUserId(),pageNo,pageSize)))
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode("YOUR_DES_KEY", response);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // This is read before the code check, so a reply without totalPages throws
                    // JSONException and takes the failure path.
                    totalPages=objectData.getString("totalPages");
                    // Only code "00" counts as success. Any other code shows a toast and rolls
                    // back in the same way as a network error.
                    if (code.equals("00")) {
                        arrayObjectData = objectData.getJSONArray("data");
                        if (checkList != null)
                            checkList = JSON.parseArray(arrayObjectData.toString(), CheckEntity.class);
                        mUIHandler.sendEmptyMessage(OK);
                    } else {
                        showToast("请求失败");
                        loadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("请求失败");
                    loadFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadFailed();
            }
        });
        // 10 second timeout, no retries, backoff multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }

    /**
     * 请求失败：加载更多时退回页码并结束加载更多，否则结束下拉刷新
     */
    private void loadFailed() {
        hideActivityLoadingView();
        // Example: onLoadMore raised pageNo from "2" to "3". On failure it returns to "2", so the
        // next load-more asks for page 3 again.
        if (!pageNo.equals("1")) {
            pageNo = String.valueOf(Integer.parseInt(pageNo) - 1);
            lvCheck.onLoadMoreComplete();
        } else {
            lvCheck.onRefreshComplete(new Date(DateUtil.getSystemTime()));
        }
    }

    private void initView(){
        paramsBanner=new AbsListView.LayoutParams(Constants.WINDOW_WIDHT,Constants.WINDOW_WIDHT/5*3);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, and handleMessage clears checkListAll when that
        // page arrives. Load-more is re-enabled in case the last page had turned it off.
        pageNo="1";
        if (checkList!=null) {
            checkList.clear();
            getCheckList();
        }
        lvCheck.setCanLoadMore(true);
    }

    @Override
    public void onLoadMore() {
        int page=Integer.parseInt(pageNo);
        page++;
        // Example: pageNo "2" and totalPages "2" give page 3, which is past the end, so no request
        // is made and load-more is turned off.
        if (page<=Integer.parseInt(totalPages)) {
            pageNo = String.valueOf(page);
            getCheckList();
        }else{
            lvCheck.onLoadMoreComplete();
            lvCheck.setCanLoadMore(false);
            lvCheck.setCanRefresh(true);
            showToast("已经加载全部");
        }
    }

    private View addView(){
        // Called from init before onCreateView's own initView, so this call is what creates
        // paramsBanner for the header. The height is three fifths of the window width using
        // integer division; a width of 1080 gives 1080/5*3 = 648.
        initView();
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner,null);
        view.setLayoutParams(paramsBanner);
        return view;
    }



}
