/*
 * Abstract base activity: onCreate registers the activity with ActUtil, inflates the layout from
 * getContentViewId, creates a WrapHandler whose callback is this activity, and looks up the shared
 * navigation-bar views by id. Every setContentView overload adds a full-screen LoadingView over
 * the content, hidden at first, which showLoadingView and hideLoadingView switch on and off. The
 * navigation helpers then fill the title, back and option views, so they depend on onCreate having
 * bound those views. onDestroy removes the activity from ActUtil and marks the handler not valid.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.cn.zenlerix.cloudrefersclassroomteacher.Constants;
import com.cn.zenlerix.cloudrefersclassroomteacher.MainApplication;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.storage.PreferencesManager;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.ActUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.CommenToast;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.LoadingView;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：base activity
 */
public abstract class BaseActivity extends AppCompatActivity implements WrapHandler.HandlerCallback {

    /**
     * The navigation views are bound in onCreate from the nav_* ids; findViewById leaves a field
     * null when the layout lacks that id.
     */
    protected ImageView backImageView;
    protected ImageView optionImageView;
    protected TextView optionTextView;
    protected PreferencesManager manager;
    /**
     * Fixed at 10010 here, while BaseFragment uses 10012 as a non-static field.
     */
    protected final static int OK = 10010;
    protected String code = null;
    protected String msg = null;
    protected JSONObject objectData = null;
    protected JSONObject objectContent = null;
    protected JSONArray arrayObjectData = null;

    protected LoadingView mLoadingView;
    protected RequestQueue queue;
    /**
     * Created in onCreate with this activity as its callback, so its messages reach handleMessage.
     */
    protected WrapHandler mUIHandler;

    TextView titleTextView;

    protected abstract int getContentViewId();

    /**
     * Does nothing by default; subclasses override it to react to messages from mUIHandler.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 统一在此记录当前页
        ActUtil.addAct(this);
        // This goes through the overridden setContentView, so the loading overlay exists before
        // any of the lookups below.
        setContentView(getContentViewId());
        Constants.getWindowSize(this);
        mUIHandler = new WrapHandler(this);
        // The lookups come after setContentView because findViewById searches the inflated layout;
        // initNavigationBack dereferences the option views without checks, so layouts used with it
        // need nav_option_img and nav_option_txt.
        backImageView = (ImageView) findViewById(R.id.nav_back);
        titleTextView = (TextView) findViewById(R.id.nav_title);
        optionTextView = (TextView) findViewById(R.id.nav_option_txt);
        optionImageView = (ImageView) findViewById(R.id.nav_option_img);

        manager = MainApplication.getPreferenceManager();

    }

    /**
     * 多次Get请求需全部转义
     */
    protected String paraRep(String paramOrgin) {
        // "+" is replaced first, then "/", and nothing else changes; for example "a+b/c" becomes
        // "a%2Bb%2Fc".
        String param_2B=paramOrgin.replace("+", "%2B");
        return param_2B.replace("/", "%2F");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 从容器中移除当前页
        ActUtil.removeAct(this);
        // Runs after ActUtil.removeAct and pairs with the handler created in onCreate.
        mUIHandler.setValid(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super.setContentView replaces the content, so the overlay is added again after each call
        // and mLoadingView points to the newest one.
        super.setContentView(layoutResID);
        addLoadingLayout();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        addLoadingLayout();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        addLoadingLayout();
    }

    /**
     * 添加缓冲布局，点击即隐藏
     */
    private void addLoadingLayout() {
        mLoadingView = new LoadingView(getBaseContext());
        // Returning true consumes every touch, so while the overlay is visible taps do not reach
        // the views beneath it, and the first tap hides it.
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLoadingView.setVisibility(View.GONE);
                return true;
            }
        });
        // Hidden before it is added, so a page opens without the overlay.
        hideLoadingView();
        // addContentView stacks the overlay above the layout, filling the parent in both
        // directions.
        addContentView(mLoadingView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 默认显示缓冲
     */
    public void showLoadingView() {
        showLoadingView(null);
    }

    /**
     * 通过资源id显示缓冲
     */
    public void showLoadingView(int res) {
        showLoadingView(getString(res));
    }

    /**
     * 通过对应资源设置显示
     */
    public void showLoadingView(String msg) {
        // Creates the overlay on demand when showLoadingView runs before any setContentView.
        if (mLoadingView == null) addLoadingLayout();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setMsg(msg);
    }

    /**
     * 隐藏缓冲对象
     */
    public void hideLoadingView() {
        // Needs setContentView to have run; unlike showLoadingView it does not create
        // mLoadingView.
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 初始化顶部导航栏
     * 返回
     */

    protected void initNavigationBack(int titleId) {
        // Both option views are hidden, so the bar shows only the title and the back button.
        optionImageView.setVisibility(View.GONE);
        optionTextView.setVisibility(View.GONE);
        initNavigation(titleId);
        initNavBack();
    }

    protected void initNavigationBack(String title) {
        optionImageView.setVisibility(View.GONE);
        optionTextView.setVisibility(View.GONE);
        initNavigation(title);
        initNavBack();
    }

    private void initNavigation(int titleId) {
        if (titleTextView != null) {
            titleTextView.setText(getString(titleId));
        }
    }

    private void initNavigation(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * 初始化顶部导航选项
     */
    private void initNavOption(int optionId) {
        // Exactly one option view is shown: the text one, with the image hidden.
        optionTextView.setVisibility(View.VISIBLE);
        optionImageView.setVisibility(View.GONE);
        optionTextView.setText(getString(optionId));
    }

    protected void initNavigationBackOption(int titleId, int optionId) {
        initNavigation(titleId);
        initNavBack();
        initNavOption(optionId);
    }

    private void initNavBack() {
        // Looks the view up again if it is still null, so the back button can be shown even when
        // onCreate did not find it.
        if (backImageView == null) backImageView = (ImageView) findViewById(R.id.nav_back);
        backImageView.setVisibility(View.VISIBLE);
    }

    /**
     * The (View) signature suits an android:onClick attribute; it simply closes the activity.
     */
    public void onBack(View view) {
        finish();
    }

    protected void showToast(String msg) {
        CommenToast.show(this, msg, Toast.LENGTH_SHORT);
    }

    protected void showToast(int msg) {
        CommenToast.show(this, getString(msg), Toast.LENGTH_SHORT);
    }

    /**
     * 向 EventBus 注册自身
     */
    protected void registEventBus() {
        // 已经注册则不重复注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册事件总线
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 向 EventBus 取消注册自身
     */
    protected void unregistEventBus() {
        // 还未注册则不进行事件注销
        if (EventBus.getDefault().isRegistered(this)) {
            // 取消事件注册
            EventBus.getDefault().unregister(this);
        }
    }
}
