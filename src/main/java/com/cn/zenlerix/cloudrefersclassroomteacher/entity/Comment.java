package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class Comment implements Serializable {
    /**
     * 点赞
     */
    public static final String LIKE = "1";
    /**
     * 不点赞
     */
    public static final String NO_LIKE = "0";
    /**
     * 未回复
     */
    public static final String NO_RESPONSE = "0";

    public String commentid;//评论ID
    public String content;//评论内容
    public String likecount;//赞的次数
    public String ilike;//是否被点赞(0否；1是)
    public String reflag;//是否已回复(0否；1是)
    public String createtime;//时间（咱们都用毫秒数）
    public String speakerid;//音乐人ID
    public String speakername;//音乐人名字
    public String speakerheadurl;//音乐人头像
    public String listenerid;//老粉ID
    public String listenername;//老粉名字
    public String saycount;//评论次数

    public boolean isLike() {
        // Throws NullPointerException when ilike is null, because the field is dereferenced first.
        return ilike.equals(LIKE);
    }

    /**
     * 是否已经有回复了
     *
     * @return true 有
     */
    public boolean hasResponse() {
        // Any reflag other than "0", including null or empty, counts as replied.
        return !NO_RESPONSE.equals(reflag);
    }

}
