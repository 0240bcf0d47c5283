/*
 * Adds pull-to-refresh and load-more to a ListView with one header and one footer. Touch events
 * move a four-state header whose visibility is controlled only by its top padding. onScroll
 * watches for the last data row and asks the listener for the next page. Refresh works only after
 * setCanRefresh(true), while setCanLoadMore only decides whether the footer shows. Each cycle must
 * be ended with onRefreshComplete or onLoadMoreComplete, or new requests stay blocked.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、滑到底部加载更多的列表（自带一个头部和一个底部）
 */
public class TaskPullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉距离与头部移动距离之比 */
    private static final int RATIO = 2;

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private View mHeadView;
    private TextView mTvState;
    private TextView mTvTime;
    private int mHeadHeight;
    private TextView mTvMore;

    private int mState = DONE;
    private boolean mRecording = false;
    private int mStartY;
    private boolean mCanRefresh = false;
    private boolean mCanLoadMore = false;
    private boolean mLoadingMore = false;
    /** 上次请求下一页时的首个可见行，同一位置不重复请求 */
    private int mLoadFirst = -1;
    private TaskPullRefreshListener mListener;

    public interface TaskPullRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public TaskPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeadView = inflater.inflate(R.layout.layout_pull_header, this, false);
        mTvState = (TextView) mHeadView.findViewById(R.id.tv_pull_state);
        mTvTime = (TextView) mHeadView.findViewById(R.id.tv_pull_time);
        mHeadView.measure(0, 0);
        mHeadHeight = mHeadView.getMeasuredHeight();
        // measure(0, 0) measures the header with unspecified size before layout, and a top padding
        // of minus that height hides it above the list until a pull.
        mHeadView.setPadding(0, -mHeadHeight, 0, 0);
        // 头部和底部不可点击，数据行从1开始
        addHeaderView(mHeadView, null, false);

        View footView = inflater.inflate(R.layout.layout_pull_footer, this, false);
        mTvMore = (TextView) footView.findViewById(R.id.tv_pull_more);
        addFooterView(footView, null, false);

        setOnScrollListener(this);
    }

    /**
     * 设置监听
     */
    public void setTaskPullRefreshListener(TaskPullRefreshListener listener) {
        mListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete(Date date) {
        mState = DONE;
        mLoadingMore = false;
        // Clears mLoadFirst so that, after a refresh, scrolling to the bottom can load again even
        // from the same position.
        mLoadFirst = -1;
        mTvMore.setVisibility(View.GONE);
        mTvTime.setText(getContext().getString(R.string.pull_last_time,
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date)));
        updateHeader(-mHeadHeight);
    }

    /**
     * 加载更多完成
     */
    public void onLoadMoreComplete() {
        // Leaves mLoadFirst set, so another request needs the first visible row to differ from the
        // one that triggered this load.
        mLoadingMore = false;
        mTvMore.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCanRefresh && mState != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (getFirstVisiblePosition() == 0) {
                        mRecording = true;
                        mStartY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that started mid-list begins tracking when the list reaches its top,
                    // so one continuous gesture can scroll up and then pull the header.
                    if (!mRecording && getFirstVisiblePosition() == 0) {
                        mRecording = true;
                        mStartY = (int) ev.getY();
                    }
                    if (mRecording) {
                        // Example with a 100 px header: a 300 px drag gives dy 150 ≥ 100, so
                        // RELEASE_TO_REFRESH with top padding 50; a 120 px drag gives dy 60, so
                        // PULL_TO_REFRESH with padding -40 and the header partly visible.
                        int dy = ((int) ev.getY() - mStartY) / RATIO;
                        if (dy > 0) {
                            mState = dy >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                            updateHeader(dy - mHeadHeight);
                            // Keeps the header row pinned at the top while its padding changes.
                            setSelection(0);
                        } else if (mState != DONE) {
                            mState = DONE;
                            updateHeader(-mHeadHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mRecording = false;
                    if (mState == RELEASE_TO_REFRESH) {
                        mState = REFRESHING;
                        // Padding 0 shows the whole header while refreshing; touches skip this
                        // block until onRefreshComplete leaves REFRESHING.
                        updateHeader(0);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else if (mState == PULL_TO_REFRESH) {
                        mState = DONE;
                        updateHeader(-mHeadHeight);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 头部位置和状态文字
     */
    private void updateHeader(int paddingTop) {
        mHeadView.setPadding(0, paddingTop, 0, 0);
        if (mState == RELEASE_TO_REFRESH) {
            mTvState.setText(R.string.pull_release_to_refresh);
        } else if (mState == REFRESHING) {
            mTvState.setText(R.string.pull_refreshing);
        } else {
            mTvState.setText(R.string.pull_to_refresh);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header and footer rows are counted in totalItemCount, so 10 data rows give a total of 12
        // and dataCount 10.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // 列表滚到最后一行数据时请求下一页；没有更多时由监听方提示，底部"加载中"只在还能加载时显示
        boolean atBottom = firstVisibleItem > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount();
        // With 10 data rows the footer sits at position 11, and the request fires once
        // firstVisibleItem + visibleItemCount reaches 11, for example 5 + 6. firstVisibleItem > 0
        // stops it while the header row is first on screen. mLoadFirst blocks a second request
        // from the same first row, mLoadingMore blocks one until onLoadMoreComplete, and no
        // request starts during a pull or refresh.
        if (atBottom && firstVisibleItem != mLoadFirst && !mLoadingMore && mState == DONE && mListener != null
                && dataCount > 0) {
            mLoadFirst = firstVisibleItem;
            mLoadingMore = true;
            mTvMore.setVisibility(mCanLoadMore ? View.VISIBLE : View.GONE);
            // onLoadMore runs on a later pass of the message loop rather than inside this scroll
            // callback.
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onLoadMore();
                }
            });
        }
    }
}
