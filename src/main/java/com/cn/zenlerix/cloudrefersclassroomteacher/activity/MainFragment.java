/*
 * Shows the main screen: a bottom tab bar whose two radio buttons swap KeTangNewFragment and
 * MineFragment into fragment_container through the child fragment manager. The tab fragments are
 * created lazily and reused; the previous one is hidden, not removed. A sign image opens
 * SendMessageActivity. Two chained requests form a sign-in step: iSStudentSign checks the
 * student's class and user id on the server, and on "00" calls StudentSign, which on "00" opens
 * signDialog.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.zenlerix.cloudrefersclassroomteacher.ApiConst;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.KeTangNewFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage.MainPageFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.message.SendMessageActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.mine.MineFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.RequestQueueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {
    public static final String START = "START";

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_main;
    }


    private static final int REQUST_CODE_LOGIN = 0X3001;
    private static final int REQUST_CODE_HOUSE = 0X3002;
    private static final int REQUST_CODE_AGREEMENT = 0X3003;

    /**
     * Replaced by a new transaction in each loadFragment call; hideFragment writes into it, so it
     * must run only after beginTransaction.
     */
    private FragmentTransaction transaction;
    private KeTangNewFragment keTangFragment;
    private MineFragment mineFragment;
    private MainPageFragment mainPageFragment;
    private RadioGroup rg_home_tab;
    private int index = 0;
    /**
     * Records the id of the radio button checked last.
     */
    private int selectRGId = 0;
    /**
     * Cached so that a re-created view returns the same inflated layout; init still runs each time
     * to rebind listeners and reload the default tab.
     */
    View contentView;
    RadioButton ketang;
    RadioButton mine;
    ImageView imageSign;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if (null == contentView) {
            contentView = super.onCreateView(inflater, container, savedInstanceState);
            // Adds the translucent navigation flag only on the first inflation.
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        init(contentView);
        return contentView;
    }

    // 底部切换
    private void init(View view) {
        ketang = (RadioButton) view.findViewById(R.id.rb_ketang);
        mine = (RadioButton) view.findViewById(R.id.rb_mine);
        imageSign = (ImageView) view.findViewById(R.id.image_sign);
        context = getActivity();
        index = 0;
        // Every init shows the ketang tab again, without changing which radio button is checked.
        showMainDefault();
        imageSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SendMessageActivity.newItent(getActivity()));
            }
        });
        ketang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The listener also fires when a button becomes unchecked; only the newly checked
                // button loads its fragment.
                if (isChecked) {
                    selectRGId = ketang.getId();
                    if (null == keTangFragment) {
                        keTangFragment = new KeTangNewFragment();
                    }
                    loadFragment(keTangFragment, R.string.ketang);
                }
            }
        });

        mine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectRGId = mine.getId();
                    if (null == mineFragment) {
                        mineFragment = new MineFragment();
                    }
                    loadFragment(mineFragment, R.string.mine);
                }
            }
        });
    }
    /**
     * The fragment currently shown, hidden by the next loadFragment call.
     */
    private BaseFragment mShowFragment;

    /**
     * Ignores a null fragment. Otherwise it hides the current fragment and then shows the new one
     * if it is already added, or adds it with the tag. commitAllowingStateLoss avoids an exception
     * when the state is already saved, but the change may be lost on restore.
     */
    private void loadFragment(BaseFragment fragment, int containerId, String tag) {
        if (null == fragment) {
            return;
        }
        transaction = getChildFragmentManager().beginTransaction();
        hideFragment(mShowFragment);
        mShowFragment = fragment;
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(BaseFragment fragment) {
        if (null != fragment && fragment.isAdded()) {
            transaction.hide(fragment);
        }
    }

    /**
     * Uses the title resource id, written as a decimal string, as the fragment tag.
     */
    private void loadFragment(BaseFragment fragment, int titleId) {
        String tag = String.valueOf(titleId);
        loadFragment(fragment, R.id.fragment_container, tag);
    }

    private void showMainDefault() {
        if (null == keTangFragment) {
            keTangFragment = new KeTangNewFragment();
        }
        loadFragment(keTangFragment, R.string.ketang);
    }

    /**
     * Shows the loading view and sends the class id and user id, encrypted, to IS_STUDENT_SIGN.
     * Code "00" moves on to StudentSign; any other code shows the server's msg; a network error
     * only hides the loading view.
     */
    private void iSStudentSign() {
        showActivityLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.IS_STUDENT_SIGN + paraRep(DESUtil.encode("YOUR_DES_KEY_HERE",
                        JsonParamUtil.StudentSignNew(manager.getUserInfo().classId, manager.getUserId()))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 解密返回数据
                        response=DESUtil.decode("YOUR_DES_KEY_HERE", response);
                        try {
                            objectData = new JSONObject(response);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            if (code.equals("00")) {
                                hideActivityLoadingView();
                                // The loading view is hidden just before StudentSign shows it
                                // again, so the two views do not stack.
                                StudentSign();
                            } else {
                                hideActivityLoadingView();
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideActivityLoadingView();
            }
        });
        // Sets a 10-second timeout, no retries and a backoff multiplier of 1.0, so a slow sign
        // request fails after one try.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(getActivity()).add(stringRequest);
    }
    /**
     * Sends the same encrypted parameters to STUDENT_SIGN; on "00" it opens signDialog, and
     * otherwise it shows the server's msg.
     */
    private void StudentSign() {
        showActivityLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.STUDENT_SIGN + paraRep(DESUtil.encode("YOUR_DES_KEY_HERE",
                        JsonParamUtil.StudentSignNew(manager.getUserInfo().classId, manager.getUserId()))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 解密返回数据
                        response=DESUtil.decode("YOUR_DES_KEY_HERE", response);
                        try {
                            objectData = new JSONObject(response);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            if (code.equals("00")) {
                                hideActivityLoadingView();
                                signDialog();
                            } else {
                                hideActivityLoadingView();
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideActivityLoadingView();
            }
        });
        // Uses the same single-try, 10-second policy as the check request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(getActivity()).add(stringRequest);
    }
}
