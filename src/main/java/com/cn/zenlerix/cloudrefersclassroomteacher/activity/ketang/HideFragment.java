/*
 * Fragment with no logic of its own: it inflates fragment_hide and ignores every message posted to
 * it.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.os.Message;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragment;

public class HideFragment extends BaseFragment {
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_hide;
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
