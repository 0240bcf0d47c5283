/*
 * Fragment subclass that only supplies 0 as its content view resource id.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage;

import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragment;

public class MainPageFragment extends BaseFragment {
    @Override
    protected int getContentViewResId() {
        return 0;
    }

}
