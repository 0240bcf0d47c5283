/*
 * Dialog-styled screen that collects one comment and hands it back. The opener builds the intent
 * with newIntent, passing a page tag. On send, this screen posts a CommentPublishEvent on the
 * default EventBus carrying the trimmed text and that tag, then closes. Sending the comment to the
 * server is left to whoever subscribes to the event.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CommentPublishEvent;

import de.greenrobot.event.EventBus;

/**
 * 评论输入框（对话框样式）
 */
public class DialogCommentActivity extends BaseActivity {
    public static final String KEY_PAGE = "page";

    private EditText edtComment;
    private TextView txtSend;
    private String page = "";

    public static Intent newIntent(Activity context, String page) {
        Intent intent = new Intent(context, DialogCommentActivity.class);
        intent.putExtra(KEY_PAGE, page);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dialog_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the empty default, so page becomes null if the intent lacks the extra, for
        // example when the screen is started without newIntent.
        page = getIntent().getStringExtra(KEY_PAGE);
        edtComment = (EditText) findViewById(R.id.edt_comment);
        txtSend = (TextView) findViewById(R.id.tv_comment_send);
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = edtComment.getText().toString().trim();
                // Whitespace-only input counts as empty because of the trim above.
                if (TextUtils.isEmpty(comment)) {
                    showToast("请输入内容!");
                    return;
                }
                // 交给发起页发送评论
                EventBus.getDefault().post(new CommentPublishEvent(comment, null, null, page));
                finish();
            }
        });
    }
}
