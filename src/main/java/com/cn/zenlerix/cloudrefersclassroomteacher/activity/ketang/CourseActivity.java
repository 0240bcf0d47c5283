/*
 * Hosts a new KeTangFragment returned from onCreateFragment. newItent stores the given
 * ClassCourseEntity in the intent extras under KEY_COURSE, so that entity type must be
 * Serializable or Parcelable for putExtra to accept it.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragmentActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ClassCourseEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CourseResourseEntity;

public class CourseActivity extends BaseFragmentActivity {
    public static String KEY_COURSE = "key_title";
    private CourseResourseEntity courseResourseEntity;

    public static Intent newItent(Activity context, ClassCourseEntity  courseEntity) {
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra(KEY_COURSE, courseEntity);
        return intent;
    }

    @Override
    protected Fragment onCreateFragment() {
        return new KeTangFragment();
    }
}
