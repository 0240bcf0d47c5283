/*
 * Lets a user post a question to a course forum. The course id comes from the "courseId" extra,
 * and a section is picked in ForumSectionActivity and returned through onActivityResult.
 * onOptionClick checks that a section and non-blank text exist before ForumBublishQuestion posts
 * them as JSON. The reply is DES-decoded with DESUtil, and a "00" code posts an empty
 * CommentPublishEvent so listeners can reload, then closes the screen.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage;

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
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.BublishEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CommentPublishEvent;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CommunityForumSectionItem;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布提问
 */
public class ForumBublishActivity extends BaseActivity {
    /**
     * Ties the section picker's result to this screen in onActivityResult.
     */
    public static final int REQUEST_CODE = 0x1112;
    private static final String ENCODE_KEY = "YOUR_DES_KEY";

    private TextView txtSection;
    private EditText edtContent;

    private String courseId = "";
    /**
     * Null until a section is picked; onOptionClick refuses to publish while it is null, and its
     * id is sent as replyType.
     */
    private CommunityForumSectionItem section;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forum_bublish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBackOption(R.string.ask_question, R.string.publish);
        init();
    }

    private void init() {
        courseId = getIntent().getStringExtra("courseId");
        txtSection = (TextView) findViewById(R.id.tv_forum_section);
        edtContent = (EditText) findViewById(R.id.edt_forum_content);
        txtSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForumBublishActivity.this, ForumSectionActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, a different request code or a missing result intent all leave the
        // previous section unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            section = (CommunityForumSectionItem) data.getSerializableExtra(ForumSectionActivity.SECTION);
            txtSection.setText(section.name);
        }
    }

    /**
     * The order of the checks decides which toast is shown: a missing section is reported before
     * empty content.
     */
    public void onOptionClick(View view) {
        if (section == null) {
            showToast("请选择板块!");
            return;
        }
        String contentStr = edtContent.getText().toString();
        if (TextUtils.isEmpty(contentStr.trim())) {
            showToast("请输入内容!");
            return;
        }
        // Sends the trimmed text, so leading and trailing spaces never reach the server.
        ForumBublishQuestion(contentStr.trim());
    }

    //发布问题
    private void ForumBublishQuestion(String content) {
        showLoadingView();
        RequestParams params = new RequestParams(ApiConst.FORUM_PUBCLISHI_QUESTION);
        BublishEntity bublishEntity = new BublishEntity();
        bublishEntity.questionInfo = content;
        bublishEntity.replyType = section.id;
        bublishEntity.stuId = manager.getUserId();
        bublishEntity.courseId = courseId;
        String jsonStr = JSON.toJSONString(bublishEntity);
        // setAsJsonContent sends the body as JSON content rather than as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(jsonStr);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoadingView();
                // decode returns an empty string when the reply is not valid ciphertext for this
                // key, so such a reply is ignored apart from hiding the loading view.
                String resultString = DESUtil.decode(ENCODE_KEY, result);
                if (!TextUtils.isEmpty(resultString)) {
                    try {
                        objectData = new JSONObject(resultString);
                        // objectData, code and msg are inherited fields; a reply without a "code"
                        // or "msg" key throws JSONException, which is only logged.
                        code = objectData.get("code").toString();
                        msg = objectData.get("msg").toString();
                        showToast(msg);
                        // Any other code still shows the server's message but keeps the screen
                        // open with the typed text.
                        if (code.equals("00")) {
                            // 通知课程讨论列表刷新
                            EventBus.getDefault().post(new CommentPublishEvent());
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Network failures only hide the loading view; no message is shown.
                hideLoadingView();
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
