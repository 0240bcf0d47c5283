/*
 * Abstract base fragment: onAttach records the host activity, creates a WrapHandler with this
 * fragment as callback and takes the preference manager. onCreateView then inflates
 * getContentViewResId and binds the navigation views from that view. The handler is made valid in
 * onActivityCreated and invalid in onDestroyView, so its validity follows the fragment's view. The
 * loading helpers forward to the host when it is a BaseFragmentActivity or a BaseActivity, and
 * signDialog keeps its dialog in a static field.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zenlerix.cloudrefersclassroomteacher.Constants;
import com.cn.zenlerix.cloudrefersclassroomteacher.MainApplication;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.storage.PreferencesManager;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.CircleImageView;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.CommenToast;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：fragment基类
 */
public abstract class BaseFragment extends Fragment implements WrapHandler.HandlerCallback {

    /**
     * Created in onAttach, so it already exists when onActivityCreated and onDestroyView call
     * setValid.
     */
    protected WrapHandler mUIHandler;
    /**
     * Set to the host in onAttach and used as the context for Constants.getWindowSize in
     * onCreateView.
     */
    protected Activity context;

    protected PreferencesManager manager;

    protected String code = null;
    protected String msg = null;
    protected JSONObject objectData = null;
    protected JSONObject objectContent;
    protected JSONArray arrayObjectData = null;
    /**
     * An instance field set to 10012, unlike BaseActivity's static 10010.
     */
    protected int OK = 10012;

    protected abstract int getContentViewResId();

    /**
     * Does nothing by default; subclasses override it to handle messages from mUIHandler.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    protected void showToast(String msg) {
        // Takes getActivity() on every call rather than using the stored context.
        CommenToast.show(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    protected void showToast(int msg) {
        CommenToast.show(getActivity(), getString(msg), Toast.LENGTH_SHORT);
    }

    /**
     * The null check makes this do nothing while the fragment is not attached.
     */
    protected void finish() {
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Fragment.getResources throws IllegalStateException when the fragment is not attached, so
     * this and getDrawable need an attached fragment.
     */
    public int getResCoclor(int id) {
        return getResources().getColor(id);
    }

    public Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * 显示activity父类loadingview缓冲动画
     */
    public void showActivityLoadingView() {
        // Each block tests the host type on its own; a host that is neither base class gets no
        // overlay.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showLoadingView();
        }
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showLoadingView();
        }
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingView();
        }
    }

    /**
     * 显示activity父类loadingview缓冲动画
     */
    public void showActivityLoadingView(int res) {
        // Only a BaseFragmentActivity host receives the resource id here.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showLoadingView(res);
        }
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showLoadingView(res);
        }
    }

    /**
     * 隐藏activity父类loadingview缓冲动画
     */
    public void hideActivityLoadingView() {
        // Mirrors showActivityLoadingView, so whichever base activity showed the overlay also
        // hides it.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideLoadingView();
        }
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideLoadingView();
        }
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Follows each onCreateView, so a recreated view gets its results again.
        mUIHandler.setValid(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container;
        // passing the container still supplies its layout params.
        View view = inflater.inflate(getContentViewResId(), container, false);
        Constants.getWindowSize(context);
        // The views are found in this fragment's own layout, not the activity's, and stay null
        // when the layout lacks the id.
        backImageView = (ImageView) view.findViewById(R.id.nav_back);
        titleTextView = (TextView) view.findViewById(R.id.nav_title);
        optionTextView = (TextView) view.findViewById(R.id.nav_option_txt);
        optionImageView = (ImageView) view.findViewById(R.id.nav_option_img);
        return view;
    }

    /**
     * 加载fragment的方法
     */
    public void loadFragment(FragmentManager mFragmentManager, int container, BaseFragment baseFragment) {
        // A null fragment is ignored. replace removes whatever the container holds, and
        // commitAllowingStateLoss avoids the exception after onSaveInstanceState, but the change
        // can be lost if state is restored.
        if (baseFragment != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(container, baseFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    protected ImageView backImageView;
    TextView titleTextView;
    protected TextView optionTextView;
    protected ImageView optionImageView;
    protected CircleImageView avatarView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler is invalidated with the view and made valid again in onActivityCreated when
        // the view is recreated while the fragment is still attached.
        mUIHandler.setValid(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // After super.onAttach, getActivity() returns the same host that is passed in.
        context = getActivity();
        // A new handler is made on each attach, replacing any from an earlier attach.
        mUIHandler = new WrapHandler(this);
        manager = MainApplication.getPreferenceManager();
    }

    protected void initNavigation(int titleId) {
        if (titleTextView != null) {
            titleTextView.setText(getString(titleId));
        }
    }

    protected void initNavigation(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * The click goes to this class's finish(), which closes the host activity when attached.
     */
    private void initNavBack() {
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the image option and sets the title; the text option's visibility is left unchanged.
     */
    protected void initNavOptionImg(String title, int img) {
        optionImageView.setVisibility(View.VISIBLE);
        optionImageView.setImageResource(img);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }


    private void initNavAvatar() {
        avatarView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike finish(), it calls getActivity() without a null check, so it must run while attached.
     */
    public void activityFinish(){
        getActivity().finish();
    }

    /**
     * 多次Get请求需全部转义
     */
    protected String paraRep(String paramOrgin) {
        // Same escaping as BaseActivity.paraRep: "x+y/z" becomes "x%2By%2Fz".
        String param_2B=paramOrgin.replace("+", "%2B");
        return param_2B.replace("/", "%2F");
    }

    /**
     * Static, so all BaseFragment instances share it; each signDialog call replaces it, and the
     * close button cancels whatever dialog the field holds when clicked.
     */
    public static Dialog signDialog;

    public void signDialog(){
        signDialog = new Dialog(getActivity());
        signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's content is set after show(), and ColorDrawable(0) makes the window
        // background fully transparent.
        signDialog.show();
        signDialog.setCanceledOnTouchOutside(false);
        signDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // layout_sign must contain image_close, because its click listener is set without a null
        // check.
        signDialog.getWindow().setContentView(R.layout.layout_sign);
        signDialog.getWindow().findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signDialog.cancel();
            }
        });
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
