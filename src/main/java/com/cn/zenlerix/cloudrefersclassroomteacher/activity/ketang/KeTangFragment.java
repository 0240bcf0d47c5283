/*
 * Hosts a two-page ViewPager holding a course page and a check page, switched by swiping or by
 * tapping the two tab labels, with a thin indicator bar sliding under the selected label. The
 * pager reads its pages from fragmentList, which pageList fills once when the view is first
 * created. After each pager update, finishUpdate compares the current item with currenttab and
 * animates the indicator only when the two differ. The label strip is a third of the window wide
 * and the bar a sixth, so tab index times a sixth of the width gives the bar's offset.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.Constants;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class KeTangFragment extends BaseFragment {
    private CheckFragment checkFragment;
    private CourseFragemnt courseFragment;
    private HideFragment hTranMoreFrag;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private View contentView;
    private ImageView imageBack;
    /**
     * Sizes the tab label container in init: a third of the window width and the full parent
     * height.
     */
    RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(Constants.WINDOW_WIDHT / 3, android.view.ViewGroup.LayoutParams.FILL_PARENT);
    View imageviewOvertab;
    ViewPager mViewPager;
    List<Fragment> fragmentList;
    LinearLayout layoutText;
    TextView txtCourseTab, txtCheckTab;
    /**
     * Starts at -1 so that the first finishUpdate, on item 0, sees a change and places the bar;
     * with a width of 1080 it slides from -180 to 0.
     */
    int currenttab = -1;

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_ketang;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs only when the view is first inflated; later calls return the cached view with
        // its listeners already set.
        if (contentView == null) {
            contentView = super.onCreateView(inflater, container, savedInstanceState);
            init(contentView);
        }
        return contentView;
    }

    private void init(View contentView) {
        txtCourseTab = (TextView) contentView.findViewById(R.id.text_lease);
        txtCheckTab = (TextView) contentView.findViewById(R.id.text_sail);
        imageBack = (ImageView) contentView.findViewById(R.id.nav_back);
        mViewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        layoutText = (LinearLayout) contentView.findViewById(R.id.layouttext);
        layoutText.setLayoutParams(layoutparam);
        txtCourseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(0);
            }
        });
        txtCheckTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(1);
            }
        });
        // fragmentList must be filled before the adapter is set, because getItem and getCount read
        // it.
        pageList();
        settingView(contentView);
        // The child fragment manager ties the pager's pages to this fragment rather than to the
        // activity.
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(getChildFragmentManager()));
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /***
     * 隐藏fragment
     *
     * @param fragment
     */
    private void hideFragment(BaseFragment fragment) {
        // Records a hide on the transaction field only when the fragment is non-null and already
        // added; the transaction is not committed here.
        if (null != fragment) {
            if (fragment.isAdded())
                transaction.hide(fragment);
        }
    }

    /***
     * 显示fragment
     *
     * @param fragment
     */
    private void showFragment(BaseFragment fragment) {
        // Mirror of hideFragment: records a show on the transaction field for an added fragment,
        // without committing.
        if (null != fragment) {
            if (fragment.isAdded())
                transaction.show(fragment);
        }
    }


    /**
     * 移动图片
     *
     * @param moveToTab
     */
    private void imageMove(int moveToTab) {
        // Example with a window width of 1080: moving from tab 0 to tab 1 animates from 0 to 180
        // pixels, and setFillAfter keeps the bar at 180 after the 200 ms run.
        int startPosition = currenttab * (Constants.WINDOW_WIDHT / 6);
        int movetoPosition = moveToTab * (Constants.WINDOW_WIDHT / 6);
        TranslateAnimation translateAnimation = new TranslateAnimation(startPosition, movetoPosition,
                0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        imageviewOvertab.startAnimation(translateAnimation);
    }

    /**
     * 切换页面
     *
     * @param desTab
     */
    private void changeView(int desTab) {
        // Smooth-scrolls the pager; the indicator moves later, in finishUpdate, not here.
        mViewPager.setCurrentItem(desTab, true);
        // hTranMoreFrag is hidden for any tab except the first and shown for the first; both
        // helpers skip a null fragment.
        if (desTab != 0 && hTranMoreFrag != null) {
            hideFragment(hTranMoreFrag);
        } else {
            showFragment(hTranMoreFrag);
        }
    }

    private void pageList() {
        fragmentList = new ArrayList<>();
        courseFragment = new CourseFragemnt();
        checkFragment = new CheckFragment();

        fragmentList.add(courseFragment);
        fragmentList.add(checkFragment);
    }

    private void settingView(View contentView) {
        imageviewOvertab = contentView.findViewById(R.id.imgv_overtab);
        // The bar is 5 pixels tall and a sixth of the window wide, the same as one step of
        // imageMove, and is pinned to the parent's bottom.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(Constants.WINDOW_WIDHT / 6, 5);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageviewOvertab.setLayoutParams(imageParams);
    }

    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances that pageList created, so each position always maps to
            // the same fragment object.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // Runs after every pager update, whether from a swipe or from changeView; the bar
            // animates only when the page changed, for example from 0 to 1.
            int mcurrenttab = mViewPager.getCurrentItem();
            if (mcurrenttab != currenttab) {
                imageMove(mcurrenttab);
                currenttab = mcurrenttab;
            }
        }
    }

}
