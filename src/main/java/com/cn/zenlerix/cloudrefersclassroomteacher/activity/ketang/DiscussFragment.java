/*
 * Discussion tab that only supplies the fragment_discuss layout to BaseFragment through
 * getContentViewResId.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragment;

/**讨论页面*/
public class DiscussFragment extends BaseFragment {
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_discuss;
    }
}
