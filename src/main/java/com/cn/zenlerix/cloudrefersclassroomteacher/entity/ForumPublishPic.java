package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

/**
 * 论坛数据图片用
 * Picture entry sent in ParamForumPublish.data. The sort number is a string.
 */
public class ForumPublishPic {
    public String PictureUrl;
    public String PictureSortNo;
}
