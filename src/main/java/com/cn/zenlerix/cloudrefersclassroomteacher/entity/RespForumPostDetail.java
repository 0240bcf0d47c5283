/*
 * Forum post detail parsed from a JSON response through the base class, which reads this class as
 * its own type argument.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class RespForumPostDetail extends BaseResponseEntity<RespForumPostDetail> implements Serializable {
    public static final String COLLECT = "1";
    public String id;
    public String title;
    public String saycount;
    public String content;
    public String clickcount;
    public String likecount;
    public String htmlUrl;
    /**
     * 是否点赞 0 未点赞 1点赞
     */
    public String ilike;
    /**
     * 是否收藏
     */
    public String icollect;
    /**
     * 超链接图片
     */
    public String imgurl;

    public boolean isCollect() {
        // True only when icollect equals "1"; null or any other value means not collected.
        return COLLECT.equals(icollect);
    }
}
