/*
 * Fetches the user's class list from the server and lets the user pick one class, returning it to
 * the caller. init checks connectivity and starts getClassList, which sends an encoded GET request
 * through Volley. onResponse decodes the reply, refills classList and posts CLASS_LIST, and
 * handleMessage then builds SectionAdapter over classList. Tapping a row returns that
 * MessageSectionEntity under SECTION and finishes. The loading view is shown when the request
 * starts and hidden on success, on a non-"00" code, on a parse error and on a network error.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.MessageSectionEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.ListUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.NetSetting;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.RequestQueueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSectionActivity extends BaseActivity {
    public static final String SECTION = "section";
    /**
     * The what value posted once the class list is loaded; handleMessage builds the adapter only
     * for this value.
     */
    public static int CLASS_LIST = 10011;
    private static final String ENCODE_KEY = "YOUR_DES_KEY";

    private ListView listView;
    private List<MessageSectionEntity> classList = new ArrayList<MessageSectionEntity>();
    private Activity context = this;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_section;
    }

    @Override
    public void handleMessage(Message msg) {
        // Loading is hidden for any message before the what check, so messages other than
        // CLASS_LIST also clear it.
        hideLoadingView();
        if (msg.what == CLASS_LIST){
            MessageSectionActivity.SectionAdapter sectionAdapter = new MessageSectionActivity.SectionAdapter(this);
            sectionAdapter.addAllDataAndNorify(classList);
            listView.setAdapter(sectionAdapter);
        }
        super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initNavigationBack(R.string.choose_class);
        listView = (ListView)findViewById(R.id.list_forum_section);
        // Offline, no request is made and the list stays empty; the user only sees the toast.
        if (NetSetting.isConn(this)){
            getClassList();
        }else{
            showToast(R.string.check_net_setting);
        }
    }

    private void getClassList(){
        showLoadingView();
        // The user id is turned into request parameters by JsonParamUtil, encoded with DESUtil
        // under ENCODE_KEY, passed through paraRep and appended to the class-list URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.GET_TEACHER_CLASS_LIST + paraRep(DESUtil.encode(ENCODE_KEY, JsonParamUtil.getTeacherCourseResurse(manager.getUserId()))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //对加密的数据进行解密
                        String resultString = DESUtil.decode(ENCODE_KEY, response);
                        try {
                            objectData = new JSONObject(resultString);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            // "00" is the only success code; any other code hides the loading view
                            // and keeps the old list, and msg goes unused.
                            if (code.equals("00")) {
                                // Clearing before addAll keeps a repeated response from
                                // duplicating classes.
                                if (!ListUtil.isEmpty(classList)) {
                                    classList.clear();
                                }
                                arrayObjectData = objectData.getJSONArray("data");
                                // fastjson maps each element of the data array to a
                                // MessageSectionEntity, in the order the server sent them.
                                List<MessageSectionEntity> data = JSON.parseArray(arrayObjectData.toString(), MessageSectionEntity.class);
                                classList.addAll(data);
                                // The list is filled here, but the adapter is only built in
                                // handleMessage when CLASS_LIST arrives.
                                mUIHandler.sendEmptyMessage(CLASS_LIST);
                            }else{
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
        // Sets a 10000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow or
        // failed request goes straight to onErrorResponse after one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }

    class SectionAdapter extends BaseAdapter<MessageSectionEntity> {
        public SectionAdapter(Context context) {
            super(context);
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final MessageSectionEntity item = getItem(position);
            view = mInflater.inflate(R.layout.item_forum_section_choose, null);
            final TextView text = (TextView)view.findViewById(R.id.tv_section);
            text.setText(item.className);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bounds are set to the drawable's minimum size because setCompoundDrawables
                    // uses the bounds as given; the tick is drawn on the right of the tapped text.
                    Drawable drawable = getResources().getDrawable(R.drawable.section_choose_ico);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    text.setCompoundDrawables(null, null, drawable, null);
                    // The entity travels as a serializable extra; SendMessageActivity reads it
                    // back with getSerializableExtra under the same SECTION key.
                    setResult(Activity.RESULT_OK, new Intent().putExtra(SECTION, item));
                    finish();
                }
            });
            return view;
        }
    }
}
