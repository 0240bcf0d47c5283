/*
 * Declares one no-argument callback, finishUpdate, for implementers.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

/**
 * 课堂pager监听
 *
 */

public interface KetangPagerListener {
    public void finishUpdate();
}
