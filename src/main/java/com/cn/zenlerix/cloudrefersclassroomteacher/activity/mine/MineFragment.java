/*
 * "Mine" tab that builds its view through BaseFragment's onCreateView, sets the title and shows
 * the locally stored user's name.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.UserLogin;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initNavigation(R.string.mine);
        // Expects user info to have been saved at login; the name shown comes from that record.
        UserLogin user = manager.getUserInfo();
        ((TextView) view.findViewById(R.id.tv_name)).setText(user.name);
        return view;
    }
}
