/*
 * Login screen for the teacher app. A single TextWatcher watches both fields and enables the login
 * button only when each holds non-blank text. A popup offers accounts from the manager's login
 * history. login() checks the network, then requestLogin sends a Volley GET whose parameter is the
 * DES-encrypted credential JSON, decrypts the reply and, on code "00", stores the data object in
 * sobjectContent before posting OK. handleMessage then parses that text into UserLogin, saves it,
 * opens MainActivity and closes this screen, so sobjectContent must be written before the message
 * is sent.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.zenlerix.cloudrefersclassroomteacher.ApiConst;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.Account;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.UserLogin;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.KeyboardUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.NetSetting;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.RequestQueueUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.FilterAccountWindow;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.OnFilterWindowClickListener;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    EditText accountView, pwdView;
    ImageView delAccountView, delPwdView;
    CheckBox accountCheckBox, pwdCheckBox;
    Button loginBtn;
    View lineView;

    /**
     * Set only by Watcher; both start false, so the button begins disabled.
     */
    private boolean hasAccount, hasPwd;
    private Activity context = this;

    /**
     * 账号历史登录窗口
     */
    private FilterAccountWindow accountWindow;

    private String TAG = "LoginActivity";
    private UserLogin response;

    private List<Account> list;

    /**
     * When a screen started with this request code returns RESULT_OK, onActivityResult closes the
     * login screen as well.
     */
    public final static int CODE_REQ_FASTER = 4096;

    public static Intent newIntent(Activity context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading view is hidden for every message before the switch runs.
        hideLoadingView();
        switch (msg.what) {
            case OK:
                hideLoadingView();
                showToast(R.string.login_success);
                // sobjectContent holds the "data" object text that requestLogin stored just before
                // posting OK.
                UserLogin userLogin=JSON.parseObject(sobjectContent,UserLogin.class);
                if (userLogin!=null)
                {
                   JsonParamUtil.saveLoginInfo(userLogin);//保存信息
                }
                Intent intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                // finish takes the login screen off the back stack, so Back from MainActivity does
                // not return here.
                this.finish();

                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(getString(R.string.login));
        init();
    }

    private void init() {
        // One watcher serves both fields; on every change it re-reads both, whichever field
        // changed.
        Watcher watcher = new Watcher();

        accountView = (EditText) findViewById(R.id.edt_account);
        accountView.addTextChangedListener(watcher);

        pwdView = (EditText) findViewById(R.id.edt_pwd);
        pwdView.addTextChangedListener(watcher);

        delAccountView = (ImageView) findViewById(R.id.img_delete_account);
        delAccountView.setOnClickListener(this);

        delPwdView = (ImageView) findViewById(R.id.img_delete_pwd);
        delPwdView.setOnClickListener(this);

        accountCheckBox = (CheckBox) findViewById(R.id.cb_account);
        accountCheckBox.setOnCheckedChangeListener(this);

        pwdCheckBox = (CheckBox) findViewById(R.id.cb_see_pwd);
        pwdCheckBox.setOnCheckedChangeListener(this);

        loginBtn = (Button) findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(this);

        lineView = findViewById(R.id.lay_login_uname);

        // Must run after setOnClickListener, since that call makes the button clickable again;
        // here it applies the disabled look for empty fields.
        showBtn();

        initAccountWindow();
    }

    private void initAccountWindow() {
        // When there is no history, accountWindow and list stay null; onCheckedChanged checks for
        // that and shows the no-history toast.
        if (null == manager.getHistoryAccounts()) {
            return;
        }

        list = manager.getHistoryAccounts().accounts;
        // Sorting uses Account's own ordering and changes the list in place; the popup gets the
        // same list, so a clicked position indexes the same order.
        Collections.sort(list);

        accountWindow = new FilterAccountWindow(context, list);
        accountWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Unchecking on dismiss lets the next check open the popup again.
                accountCheckBox.setChecked(false);
            }
        });
        accountWindow.setListener(new OnFilterWindowClickListener() {

            @Override
            public void onWindowItemClick(View view, int position) {
                Account account = list.get(position);
                accountView.setText(account.loginName);
                pwdView.setText(account.password);

                accountWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.img_delete_account) {
            accountView.setText("");
        } else if (id == R.id.img_delete_pwd) {
            pwdView.setText("");
        } else if (id == R.id.btn_login) {
            login();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == CODE_REQ_FASTER) {
            finish();
        }
    }

    private String sobjectContent;//data内容

    private void login() {
        showLoadingView();
        String uname = accountView.getText().toString().trim();
        String pwd = pwdView.getText().toString().trim();
        // The password is handed to the manager before the network check, so it is stored even
        // when no request is sent.
        manager.setCurPwd(pwd);// 保存密码到簿内
        if (NetSetting.isConn(this)) {
            showLoadingView();

            requestLogin(uname, pwd);
        } else {

            showToast(getString(R.string.check_net_setting));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.cb_account) {
            if (isChecked) {
                // Hides the keyboard so it does not cover the popup.
                KeyboardUtil.hideSoftInput(context);
            }
            if (isChecked) {
                if (null != accountWindow && null != list && list.size() > 0) {
                    accountWindow.show(lineView);
                } else {
                    showToast(R.string.no_login_history);

                    // Unchecking calls this listener again with false, and for cb_account that
                    // does nothing.
                    accountCheckBox.setChecked(false);
                }
            }
        } else if (id == R.id.cb_see_pwd) {
            if (isChecked) {
                // Switching the variation toggles between showing the password as plain text and
                // masking it.
                pwdView.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                pwdView.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    class Watcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hasAccount = accountView.getText().toString().trim().length() > 0;
            hasPwd = pwdView.getText().toString().trim().length() > 0;

            showDel(hasAccount, delAccountView);
            showDel(hasPwd, delPwdView);
            showBtn();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void showBtn() {
        if (hasAccount && hasPwd) {
            loginBtn.setBackgroundResource(R.drawable.sel_btn_blue);
            // Clickable is set together with the background, so the disabled look and the click
            // state stay in step.
            loginBtn.setClickable(true);
        } else {
            loginBtn.setBackgroundResource(R.drawable.shape_btn_pressed);
            loginBtn.setClickable(false);
        }
    }

    private void showDel(boolean show, View view) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift as
            // text appears.
            view.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 提交登录
     */
    private void requestLogin(final String loginName, final String password) {
        // The credentials become JSON, are DES-encrypted with the shared key, pass through paraRep
        // and are appended after "request=" in the login URL.
        String url = ApiConst.TEACHER_LOGIN + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.JsonLogin(loginName, password)));

        // 请求参数中含有登录凭据，不写入日志
        Log.e(TAG, ApiConst.TEACHER_LOGIN);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply body is ciphertext; decrypting it is expected to yield JSON with
                // "code", "msg" and "data".
                String des=DESUtil.decode(ApiConst.DES_KEY,response);
                Log.e(TAG,des);
                try {
                    objectData=new JSONObject(des);
                    code=objectData.get("code").toString();
                    msg=objectData.get("msg").toString();
                    // "00" marks success, and only then is the data object read.
                    if (code.equals("00")) {
                        sobjectContent = objectData.getJSONObject("data").toString();
                        // Posts to mUIHandler, which delivers it to handleMessage.
                        mUIHandler.sendEmptyMessage(OK);
                    } else {
                        showToast("登录失败");
                        hideLoadingView();

                    }
                } catch (JSONException e) {
                    // A failed decode or a missing key ends here and is reported as a login
                    // failure.
                    e.printStackTrace();
                    showToast("登录失败");
                    hideLoadingView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only hide the loading view; no message is shown.
                hideLoadingView();
            }
        });
        // 10,000 ms timeout, 0 retries and a backoff multiplier of 1.0, so each login is a single
        // attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        // The request goes on the queue that RequestQueueUtil supplies for this context.
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }

    @Override
    public void onBack(View view) {
        finish();
    }
}
