/*
 * Hosts a task screen whose tabs swap fragments inside fragment_container, with the catalog shown
 * by default and the discussion on selection. Each fragment is created once, on first selection,
 * and kept in a field. loadFragment hides the fragment in mShowFragment, records the new one, then
 * shows it if already added or adds it tagged with its title resource id. The back image finishes
 * the activity; the info button gets no listener here.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.cn.zenlerix.cloudrefersclassroomteacher.Constants;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragment;

public class TaskActivity extends BaseActivity {

    private LinearLayout.LayoutParams paramsBanner;
    private FragmentTransaction transaction;
    private int index = 0;

    RadioButton rbInfo,rbCatalog,rbDiscuss;

    private CatalogFragement catalogFragement;
    private DiscussFragment discussFragment;
    private BaseFragment mShowFragment;
    /**
     * Id of the tab button last checked, written by the listeners.
     */
    private int selectRGId = 0;
    private RelativeLayout layoutBanner;
    private ImageView imageBack;
    View contentView;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_task;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
    }

    private void init() {
        imageBack = (ImageView)findViewById(R.id.image_back);
        layoutBanner = (RelativeLayout) findViewById(R.id.layout_banner);
        rbInfo = (RadioButton) findViewById(R.id.rb_info);
        rbCatalog = (RadioButton) findViewById(R.id.rb_catalog);
        rbDiscuss = (RadioButton) findViewById(R.id.rb_discuss);
        index = 0;
        // The catalog is loaded before listeners are attached, so it appears without any button
        // event.
        selectRGId = rbCatalog.getId();
        showDefaultCatalog();
        // Acts only when a button becomes checked, so the button losing its check does not reload
        // anything.
        rbCatalog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectRGId = rbCatalog.getId();
                    showDefaultCatalog();
                }
            }
        });
        rbDiscuss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectRGId = rbDiscuss.getId();
                    if (discussFragment == null) {
                        discussFragment = new DiscussFragment();
                    }
                    loadFragment(discussFragment, R.string.tab_discuss);
                }
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * 切换fragment
     */
    private void loadFragment(BaseFragment fragment, int containerId, String tag) {
        if (fragment != null) {
            // A new transaction per switch; it must be assigned before hideFragment, which adds
            // its hide to this field.
            transaction = getSupportFragmentManager().beginTransaction();
            // If the same fragment is chosen again it is hidden and then shown in the same
            // transaction, so it stays visible.
            hideFragment(mShowFragment);
            mShowFragment = fragment;
            // An added fragment is shown again rather than added a second time, which keeps one
            // instance and its state.
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(containerId, fragment, tag);
            }
            // Allows a switch after the state has been saved, at the cost that this change can be
            // lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideFragment(BaseFragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            transaction.hide(fragment);
        }
    }

    private void loadFragment(BaseFragment fragment, int titleId) {
        // The tag is the decimal form of the title string resource id.
        loadFragment(fragment, R.id.fragment_container, String.valueOf(titleId));
    }

    private void initView() {
        // Height is width / 12 * 7 in integer maths: a width of 1080 gives 90 * 7 = 630, and 1000
        // gives 83 * 7 = 581.
        paramsBanner = new LinearLayout.LayoutParams(Constants.WINDOW_WIDHT, Constants.WINDOW_WIDHT / 12 * 7);


    }


    /**
     * 加载目录页面
     */
    private void showDefaultCatalog() {
        if (catalogFragement == null) {
            catalogFragement = new CatalogFragement();
        }
        loadFragment(catalogFragement, R.string.tab_catalog);
    }
}
