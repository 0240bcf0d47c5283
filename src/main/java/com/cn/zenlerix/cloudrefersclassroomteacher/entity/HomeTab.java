/*
 * Serializable home tab description with share settings, icon names and decoded bitmaps, plus two
 * helpers that compare the string flags show and style against the shared constants.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class HomeTab implements Serializable {

    public String name;
    /**
     * 1 可点击
     */
    public static final String BUY = "1";
    /**
     * 2 本地页面
     */
    public static final String LOCAL = "2";
    /**
     * 2 课程评论
     */
    public static final String COMMUNITY = "2";
    /**
     * 3 论坛
     */
    public static final String FORUM = "3";
    /**
     * 1 原图标
     */
    public static final String SHOW = "1";
    /**
     * 4 我的
     */
    public static final String MINE = "4";

    /**
     * 是否显示分享图标
     */
    public String share;
    /**
     * 文件名称
     */
    public String shareimg;
    /**
     * 分享标题
     */
    public String sharetitle;


    public String img;
    public String imgshow;

    public String show;//是否点击
    public String style;//区分是本地页面还是WEB页面
    public String styleAdd;//传输参数


    public Bitmap imgBmp;
    public Bitmap imgShowBmp;

    public boolean isChecked() {
        // True only when show equals "1"; SHOW and BUY share that value.
        return SHOW.equals(show);
    }

    public boolean isShowWeb() {
        // Any style other than "2", including null, counts as web; COMMUNITY also equals "2", so a
        // style of COMMUNITY is read as local.
        return !LOCAL.equals(style);
    }

}
