/*
 * Request parameters for publishing a forum post: app, user and type IDs, a title, the text, an
 * anonymity flag, and a list of pictures.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.util.List;

public class ParamForumPublish {

    /**
     * 应用ID
     */
    public String appid;
    /**
     * 世界ID
     */
    public String comid;
    /**
     * 用户ID
     */
    public String userid;
    /**
     * 发表文字
     */
    public String content;
    /**
     * 发表类型、小组ID
     */
    public String typeid;
    /**
     * 发表标
     */
    public String title;
    /**
     * 匿名
     */
    public String speakerhide;

    /**
     * Picture entries sent with the post; the constructor's pictures argument is stored here as
     * given.
     */
    public List<ForumPublishPic> data;

    public ParamForumPublish(String appid,String comid, String userid, String content, String typeid, String title, String speakerhide, List<ForumPublishPic> pictures) {
        this.appid = appid;
        this.comid = comid;
        this.userid = userid;
        this.content = content;
        this.typeid = typeid;
        this.title = title;
        this.speakerhide = speakerhide;
        this.data = pictures;
    }
}
