/*
 * Shows one forum post to a teacher: it loads the post text and reply count, pages through its
 * comments in ascending or descending order, and lets the user like the post, delete a comment or
 * publish a reply. Volley requests DES-encode their query with ApiConst.DES_KEY, every response is
 * DES-decoded with the same key, and a "code" of "00" counts as success. Network callbacks store
 * results in fields and post OK or COMMENT_LIST to mUIHandler; handleMessage switches on those ids
 * to update the views. The fields page, totalPage, loadingPage and sortType are shared by the
 * scroll listener, the sort toggle and the refreshes after a delete or a reply. The EventBus
 * registration made in init is undone in onDestroy, and bus events trigger a reply publish or a
 * comment reload.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cn.zenlerix.cloudrefersclassroomteacher.adapter.CommentAdapter;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.Comment;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CommentEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CommentPublishEvent;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ReCommentEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.RespForumPostDetail;
import com.cn.zenlerix.cloudrefersclassroomteacher.list.CusListView;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.IOSDialogUtils;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.NetSetting;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.RequestQueueUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.ObservableScrollView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 圈子详情
 */
public class ForumDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CommentAdapter.OnClickChildListener {

    LinearLayout    likeShareLayout;
    FrameLayout     hotTimeLayout;
    LinearLayout    allCommentLayout;
    View            triangleTop;
    View            triangleBottom;
    LinearLayout    replayComment;
    ImageView       imgeZan;
    TextView        txtZanCount;
    TextView        txtZan;

    LinearLayout    commentTitleLayout;
    LinearLayout    commentHeaderLayout;
    ImageView       collectImg;
    CusListView     listView;
    ObservableScrollView scrollView;
    TextView       commentCountText;
    TextView        txtQuestionInfo;

    /**
     * Intent extra keys written by newIntent and read back in init; both sides must use these same
     * constants.
     */
    public static final String KEY_QUESTION_ID="question_id";
    public static final String KEY_QUESTION_TYPE="question_type";
    public static final String KEY_IS_LIKE="is_lik";
    public static final String KEY_LIKE_COUNT="is_lieke";
    /**
     * Scroll offset of the comment section, recomputed on each tap in onClickCommentScroll.
     */
    private int               scrollCommentY;
    private int               childPosition;
    /**
     * False means sortType "desc" and true means "asc"; the all-comments header flips it.
     */
    private boolean           timeUp;
    private CommentAdapter adapter;
    public static String TAG = ForumDetailActivity.class.getSimpleName();

    private String isLike ="";
    private String likeCount="";

    private String mainId ="";
    private RespForumPostDetail postDetail;
    private String relyType="";
    /**
     * Sort order sent with every comment-list request; set only by setTriangleView.
     */
    private String sortType="desc";
    /**
     * One-based page of comments to request next; reset to 1 by a sort change, a delete or a
     * reply.
     */
    private int page = 1;
    /**
     * Page count from the last successful list response; while it is 0, scrolling to the bottom
     * loads nothing more.
     */
    private int totalPage = 0;
    private int pageSize = 15;
    /**
     * Set true while a list request is pending, so the scroll listener cannot start a second
     * request for the same page.
     */
    private boolean loadingPage = false;
    /**
     * Holds only the page parsed most recently; the adapter, not this list, holds every page shown
     * so far.
     */
    private List<CommentEntity> commentList =new ArrayList<>();
    /**
     * Filled by the detail response and shown when handleMessage handles OK.
     */
    private String questionInfo = "";
    private String replyCount = "";
    /**
     * Builds the launch intent; replyType must not be null, because init calls equals on it.
     */
    public static Intent newIntent(Activity context, String questionId, String replyType, String isLike,
                                   String likeCount) {
        Intent intent = new Intent(context, ForumDetailActivity.class);
        intent.putExtra(KEY_QUESTION_ID, questionId);
        intent.putExtra(KEY_QUESTION_TYPE, replyType);
        intent.putExtra(KEY_IS_LIKE, isLike);
        intent.putExtra(KEY_LIKE_COUNT, likeCount);
        return intent;
    }
    /**
     * Message id for a finished comment-list response, kept apart from OK, which the detail
     * response sends.
     */
    public static final int COMMENT_LIST = 10011;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_know_detail;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading view is hidden for any message id, so either response clears it.
        hideLoadingView();
        switch (msg.what) {
            case OK:
              // Empty values are skipped, so an empty field in the response leaves the view as it
              // was.
              if (!TextUtils.isEmpty(questionInfo)){
                  txtQuestionInfo.setText(questionInfo);
              }
                if (!TextUtils.isEmpty(replyCount)){
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText(replyCount);
                }
                break;
            case COMMENT_LIST:
                // The first page replaces the adapter contents and re-attaches the adapter; later
                // pages append and notify, so earlier comments stay.
                if (page==1){
                    adapter.clearData();
                    adapter.addAllData(commentList);
                    listView.setAdapter(adapter);
                }else {
                    adapter.addAllDataAndNorify(commentList);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registEventBus in init; EventBus keeps a reference to a registered
        // subscriber, so it would keep delivering to a destroyed activity.
        unregistEventBus();
    }

    private void init() {
        registEventBus();
        Intent intent=getIntent();
        // Without the question-id extra, the fields keep their empty defaults; publishReply then
        // returns early because mainId is empty.
        if(intent.hasExtra(KEY_QUESTION_ID)){
            mainId = intent.getStringExtra(KEY_QUESTION_ID);
            relyType = intent.getStringExtra(KEY_QUESTION_TYPE);
            isLike =intent.getStringExtra(KEY_IS_LIKE);
            likeCount=intent.getStringExtra(KEY_LIKE_COUNT);


        }
        initNavigationBack("");

        // The adapter must exist before setTriangleView below, because the first list response
        // fills it.
        adapter=new CommentAdapter(this);
        adapter.setForum(true);
        adapter.setListener(this);
        listView=(CusListView)findViewById(R.id.list_kd_comment);
        listView.setOnItemClickListener(this);
        scrollView=(ObservableScrollView)findViewById(R.id.scroll_kd);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View view, int l, int t, int oldl, int oldt, boolean isBottom) {
                if(isBottom){
                    // Loads the next page only when more pages remain and no request is pending;
                    // for example, with totalPage 3 and page 1, reaching the bottom requests page
                    // 2.
                    if (page<totalPage && !loadingPage){
                        page++;
                        getComData();
                    }
                }
            }
        });
        likeShareLayout=(LinearLayout)findViewById(R.id.lay_like_share);
        likeShareLayout.setVisibility(View.GONE);
        hotTimeLayout=(FrameLayout)findViewById(R.id.lay_hot_time);
        hotTimeLayout.setVisibility(View.INVISIBLE);
        commentTitleLayout=(LinearLayout)findViewById(R.id.lay_comment_title);
        commentTitleLayout.setVisibility(View.GONE);
        allCommentLayout=(LinearLayout)findViewById(R.id.lay_all_comment);
        allCommentLayout.setVisibility(View.VISIBLE);
        allCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the sort reloads from page 1 in the new order, through setTriangleView.
                timeUp = !timeUp;
                setTriangleView();
            }
        });
        replayComment=(LinearLayout)findViewById(R.id.layout_reply_comment);
        // A reply type of "0" hides the reply bar; any other value shows it.
        if (relyType.equals("0")){
            replayComment.setVisibility(View.GONE);
        }else {
            replayComment.setVisibility(View.VISIBLE);
        }
        // The triangle views must be found before setTriangleView runs, since it sets their
        // backgrounds.
        triangleTop=findViewById(R.id.triangle_top);
        triangleBottom=findViewById(R.id.triangle_bottom);
        // Besides setting the arrows, this first call resets page to 1 and sends the first
        // comment-list request.
        setTriangleView();
        imgeZan=(ImageView)findViewById(R.id.image_zan);
        txtZanCount=(TextView)findViewById(R.id.tv_like_count);
        txtZan=(TextView)findViewById(R.id.tv_kn_like_count);
        // "1" marks the post as already liked, so the selected thumb icon is shown from the start.
        if (!TextUtils.isEmpty(isLike)&&isLike.equals("1")){
            imgeZan.setImageResource(R.drawable.z2_sel_ico);
        }
        if (!TextUtils.isEmpty(likeCount)){
            txtZanCount.setText(likeCount);
        }
        commentHeaderLayout=(LinearLayout)findViewById(R.id.lay_kd_comment);
        commentCountText=(TextView)findViewById(R.id.tv_kn_comment_count);
        collectImg=(ImageView)findViewById(R.id.img_kd_collect);
        txtQuestionInfo=(TextView)findViewById(R.id.webview_nd);
        scrollView.fullScroll(View.FOCUS_UP);
        // Tapping the loading overlay hides it and consumes the touch, so the user is not blocked
        // while a request hangs.
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mLoadingView.setVisibility(View.GONE);
                return true;
            }
        });
        // Runs last, after every view the detail response writes to has been found.
        getData();
    }

    /*
    *设置指示view
     */
    private void setTriangleView(){
        // The red triangle marks the active order: red top means "asc", red bottom means "desc".
        if (timeUp){
            sortType="asc";
            triangleTop.setBackgroundResource(R.drawable.layer_triangle_red_top);
            triangleBottom.setBackgroundResource(R.drawable.layer_triangle_black_bottom);
        }else {
            sortType="desc";
            triangleTop.setBackgroundResource(R.drawable.layer_triangle_black_top);
            triangleBottom.setBackgroundResource(R.drawable.layer_triangle_red_bottom);
        }
        // Any change of order restarts paging, so the first page must replace the list rather than
        // be appended.
        page=1;
        getComData();
    }
    //点赞
    public void onClickLickCount(View view){
        // Only "0" sends a like request; any other value, including the empty default when no
        // extras were passed, shows the already-liked toast.
        if (isLike.equals("0"))//0 表示没有点赞
            studentLike();
        else
            showToast("已经点过赞了");
    }

    //分享微信朋友
    public void onClickShareWX(View view){

    }
    //分享朋友圈
    public void onClickShareMoment(View view){

    }
    //评论
    public void onClickComment(View view){
        // Only opens the input dialog; publishing happens in onEvent(CommentPublishEvent), not
        // here.
        startActivity(DialogCommentActivity.newIntent(this,"post_detail"));
    }
    //点击评论
    public void onClickCommentScroll(View view){
        // The offset is content height minus list height minus header height; for example, 3000 −
        // 1800 − 200 gives 1000.
        scrollCommentY =
                scrollView.getChildAt(0).getMeasuredHeight() - listView.getMeasuredHeight() - commentHeaderLayout.getMeasuredHeight();
        int scrollY = scrollView.getScrollY();
        // Both bounds are the same value, so the view jumps back to the top only when it sits
        // exactly at that offset; at any other offset it scrolls to the comments.
        if ((scrollY >= scrollCommentY) && (scrollY <= scrollCommentY)) {
            scrollView.scrollTo(0, 0);
        } else
            scrollView.scrollTo(0, scrollCommentY);
    }
    //点击收藏
    public void onClickNewsCollect(View view){
        if (postDetail != null) {
            if (postDetail.isCollect()) {
                showLoadingView();
            } else {
                showLoadingView();
            }
        }
    }
    //点击分享
    public void onClickNewsShare(View view){

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        childPosition=position;
    }
    @Subscribe
    public void onEvent(CommentPublishEvent event) {
        // Acts only when the event carries a non-empty comment, so an event without text publishes
        // nothing.
        if (event != null&&!TextUtils.isEmpty(event.comment)) {
            publishReply(event.comment);
        }
    }

    @Subscribe
    public void onEvent(Comment comment) {
    }

    @Subscribe
    public void onEvent(String string) {
        // A "yes" string reloads comments at the current page and sort order, without resetting
        // page.
        if(!TextUtils.isEmpty(string)&&"yes".equals(string)){
            getComData();
        }
    }
    @Override
    public void onClickLike(int pos) {

    }

    @Override
    public void onClickComment(int pos) {

    }

    @Override
    public void onClickDel(final int position) {
        // The item is read before the dialog opens, so the confirmed delete targets the comment
        // tapped, even if the list changes meanwhile.
        final CommentEntity entity=adapter.getItem(position);
        IOSDialogUtils.showIOSDialog(this,
                                    new IOSDialogUtils.OnClickIOSDialog() {
                                        @Override
                                        public void
                                        whatTodoWhenClick() {
                                            showLoadingView();
                                            deleteComment(entity.getAnswerId());
                                        }
                                    },
                                    getString(R.string.delete_comment));
    }
    /*获取详情*/
    private void getForumDetail(){
        // The post id is turned into a JSON parameter, DES-encoded, passed through paraRep and
        // appended to the URL of a GET request.
        StringRequest request=new StringRequest(Request.Method.GET, ApiConst.GET_TEACKER_QUESTION_DETAIL+ paraRep(
                DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getStudentQuestionDetail(mainId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode(ApiConst.DES_KEY, response);
                try {

                    // Response fields go into shared fields; if "code", "msg" or a data key is
                    // missing, JSONException is raised and only the loading view is hidden.
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        objectContent = objectData.getJSONObject("data");
                        questionInfo=objectContent.getString("questionInfo");
                        replyCount=objectContent.getString("replyCount");
                        // The two strings are set before posting OK, so handleMessage reads the
                        // new values.
                        mUIHandler.sendEmptyMessage(OK);
                    } else {
                        hideLoadingView();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoadingView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
            }
        });
        // A 10-second timeout, zero retries and a backoff multiplier of 1.0, so a slow server
        // fails once and does not resend.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(ForumDetailActivity.this).add(request);
    }
    private void deleteComment(String anserId){
        StringRequest request = new StringRequest(StringRequest.Method.GET, ApiConst.STUDENT_DELETE + paraRep(
                DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.studentDelet(anserId))), new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode(ApiConst.DES_KEY, response);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // On success, both comment list and detail are reloaded from page 1, so the
                    // reply count and list reflect the deletion.
                    if (code.equals("00")) {
                        hideLoadingView();
                        showToast(msg);
                        page=1;
                        // Called directly, so this reload skips the connectivity check and does
                        // not show the loading view itself; getData then shows it.
                        getCommendList();
                        getData();
                    } else {
                        hideLoadingView();
                        showToast(msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoadingView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(ForumDetailActivity.this).add(request);
    }
    private void studentLike(){
        showLoadingView();
        StringRequest request = new StringRequest(StringRequest.Method.GET, ApiConst.TEACKER_LIKE + paraRep(
                DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.studentLike(mainId,manager.getUserId()))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode(ApiConst.DES_KEY, response);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        hideLoadingView();
                        imgeZan.setImageResource(R.drawable.z2_sel_ico);
                        isLike = "1";
                        // The new count is the count passed in the intent plus one; for example,
                        // "4" becomes 5.
                        int count =Integer.parseInt(likeCount);
                        txtZanCount.setText(String.valueOf(count+1));
                        // Plays the "+1" animation above the counter as a confirmation.
                        setAddOneText(txtZan, "+1");

                    } else {
                        hideLoadingView();
                        showToast(msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoadingView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(ForumDetailActivity.this).add(request);
    }
    private void setAddOneText(final TextView addOneText,final String text) {
        addOneText.setText(text);
        addOneText.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_add_one);
        addOneText.startAnimation(animation);
        // The Handler is made on the calling thread, which is the main thread in Volley's
        // callback, and it hides the "+1" label after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                addOneText.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void getData(){
        // Checks connectivity before showing the loading view, so offline use gets a toast and no
        // spinner.
        if (NetSetting.isConn(this)) {
            showLoadingView();

            getForumDetail();
        } else {
            showToast(R.string.check_net_setting);
        }
    }
    private void getComData(){
        if (NetSetting.isConn(this)) {
            showLoadingView();
            getCommendList();
        } else {
            showToast(R.string.check_net_setting);
        }
    }
    private void getCommendList(){
        // Set before the request is queued and cleared in both the response and error callbacks,
        // so paging can resume after a failure.
        loadingPage = true;
        StringRequest request=new StringRequest(Request.Method.GET, ApiConst.GET_TEACHER_COMMENT_LIST+ paraRep(
                DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getStudentCommentList(mainId,page,pageSize,sortType))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingPage = false;
                String des = DESUtil.decode(ApiConst.DES_KEY, response);
                try {

                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        // The first page starts from an empty list; later pages just hold the
                        // newly parsed items.
                        if (page==1&&commentList!=null)
                            commentList.clear();
                        if (objectData.has("data")){
                            arrayObjectData=objectData.getJSONArray("data");
                            if(commentList!=null){
                                // The parsed array replaces the list object, so commentList holds
                                // only this page's items when handleMessage adds them to the
                                // adapter.
                                commentList = JSON.parseArray(arrayObjectData.toString(),
                                                                CommentEntity.class);
                            }
                            // "totalPages" arrives as a string; its absence throws JSONException,
                            // which is caught below.
                            totalPage=Integer.parseInt(objectData.getString("totalPages"));
                        }
                        // Also sent when "data" is absent, so handleMessage still runs and the
                        // loading view is hidden.
                        mUIHandler.sendEmptyMessage(COMMENT_LIST);
                    } else {
                        // A failed first page empties the shown list; a failed later page keeps
                        // what is already shown.
                        if (page==1&&commentList!=null){
                            commentList.clear();
                            mUIHandler.sendEmptyMessage(COMMENT_LIST);
                        }
                        showToast(msg);
                        hideLoadingView();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoadingView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingPage = false;
                hideLoadingView();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(ForumDetailActivity.this).add(request);
    }

    private void publishReply(String comment) {
        showLoadingView();
        // The loading view is shown first and hidden again on this early return; an empty comment,
        // post id or user id sends nothing.
        if(TextUtils.isEmpty(comment)||TextUtils.isEmpty(mainId)||TextUtils.isEmpty(manager.getUserId())) {
            hideLoadingView();
            return;
        }

        // Unlike the Volley calls, this sends a plain JSON body by POST through xUtils; only the
        // response is DES-decoded.
        RequestParams params = new RequestParams(ApiConst.TEACHER_COMMENT_RELAY);
        ReCommentEntity reCommentEntity=new ReCommentEntity();
        reCommentEntity.answerInfo = comment;
        reCommentEntity.questionId = mainId;
        reCommentEntity.teaId = manager.getUserId();
        String jsonStr= JSON.toJSONString(reCommentEntity);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonStr);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cancelledException) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingView();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // Hidden before parsing; getData below shows it again while the detail reloads.
                hideLoadingView();
                String des = DESUtil.decode(ApiConst.DES_KEY, result);
                try {
                    // An empty decoded body is ignored, with no toast.
                    if (!TextUtils.isEmpty(des)) {
                        objectData = new JSONObject(des);
                        code = objectData.get("code").toString();
                        msg = objectData.get("msg").toString();
                        if (code.equals("00")) {

                            showToast(msg);
                            // Reloads comment list and detail from page 1 so the new reply and the
                            // new reply count appear.
                            page=1;
                            getCommendList();
                            getData();
                            // The event is built with the no-arg constructor; this activity's own
                            // handler publishes only when the event's comment is non-empty.
                            EventBus.getDefault().post(new CommentPublishEvent());
                        } else {
                            showToast(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
