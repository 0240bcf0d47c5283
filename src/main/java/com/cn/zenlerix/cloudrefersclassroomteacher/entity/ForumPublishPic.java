package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

/**
 * 论坛数据图片用
 */
public class ForumPublishPic {
    /**
     * Picture entry sent in ParamForumPublish.data. The sort number is a string.
     */
    public String PictureUrl;
    public String PictureSortNo;
}
