/*
 * Lets the user pick a class and post a text message to it. Tapping the class label opens
 * MessageSectionActivity for a result, and onActivityResult stores the returned classId and
 * className. onOptionClick checks that a class and non-blank text are both present.
 * sendClassMessage then posts the message as a JSON body through xUtils and decodes the reply with
 * DESUtil. On a "00" code the screen closes; otherwise it stays open with the server's message or
 * a failure toast.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.zenlerix.cloudrefersclassroomteacher.ApiConst;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.MessageSectionEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.SendMessageEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SendMessageActivity extends BaseActivity {
    /**
     * Request code 0x1111 (4369) for the class picker; onActivityResult only acts on results that
     * carry this code.
     */
    public static final int REQUEST_CODE = 0x1111;
    private static final String ENCODE_KEY = "YOUR_DES_KEY";

    private TextView txtClass;
    private EditText editContent;

    /**
     * Empty until a class is picked, which keeps onOptionClick from sending.
     */
    private String classId = "";
    private String className = "";

    public static Intent newItent(Activity context) {
        return new Intent(context, SendMessageActivity.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_send_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBackOption(R.string.send_message, R.string.over);
        init();
    }

    private void init() {
        txtClass = (TextView) super.findViewById(R.id.tv_class);
        editContent = (EditText) super.findViewById(R.id.edt_message_content);

        txtClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendMessageActivity.this, MessageSectionActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick (resultCode not RESULT_OK) leaves the previous class and
        // label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    if (data != null){
                        MessageSectionEntity item = (MessageSectionEntity) data.getSerializableExtra(MessageSectionActivity.SECTION);
                        classId = item.classId;
                        className = item.className;
                        // An empty className shows the choose_class prompt instead of blank text.
                        txtClass.setText(TextUtils.isEmpty(className)?getString(R.string.choose_class):className);
                    }
                    break;
            }
        }
    }

    public void onOptionClick(View view) {
        if (TextUtils.isEmpty(classId)) {
            showToast("请选择班级!");
            return;
        }
        String contentStr = editContent.getText().toString();
        // Content made only of whitespace counts as empty, and the trimmed text is what gets sent,
        // e.g. "  hi " becomes "hi".
        if (TextUtils.isEmpty(contentStr.trim())) {
            showToast("请输入内容!");
            return;
        }
        sendClassMessage(contentStr.trim());
    }
    //发布消息
    private void sendClassMessage(String content){
        showLoadingView();
        RequestParams params = new RequestParams(ApiConst.FORUM_PUBCLISHI_MESAGE_QUESTION);
        SendMessageEntity sendMessageEntity = new SendMessageEntity();
        // teaId comes from the logged-in user's info held by manager; classId is the one chosen in
        // the picker.
        sendMessageEntity.teaId = manager.getUserInfo().teaId;
        sendMessageEntity.classId = classId;
        sendMessageEntity.info = content;
        String jsonStr = JSON.toJSONString(sendMessageEntity);
        // Unlike the class-list request, the body is plain JSON and is not passed through DESUtil;
        // only the reply is decoded.
        params.setAsJsonContent(true);
        params.setBodyContent(jsonStr);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoadingView();
                String resultString = DESUtil.decode(ENCODE_KEY, result);
                // An empty decoded reply ends here with the loading view hidden and no toast.
                if (!TextUtils.isEmpty(resultString)) {
                    try {
                        objectData = new JSONObject(resultString);
                        code = objectData.get("code").toString();
                        msg = objectData.get("msg").toString();
                        // The server's msg is shown in both branches; only "00" also closes the
                        // screen, and otherwise the typed text stays in place.
                        if (code.equals("00")) {
                            showToast(msg);
                            finish();
                        } else {
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("发送失败");
                    }
                }
            }
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Network or HTTP errors hide the loading view and show the same failure toast as
                // a parse error.
                hideLoadingView();
                showToast("发送失败");
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
            @Override
            public void onFinished() {
            }
        });
    }
}
