/*
 * Request parameters for publishing a comment or a reply, with string constants for the comment
 * type and the news flag; all nine values are passed through the constructor as strings.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

public class ParamCommentPublish {

    /**
     * 新闻
     */
    public static final String TYPE_NEWS = "0";
    /**
     * 评论
     */
    public static final String TYPE_COMMENT = "1";
    /**
     * 回复
     */
    public static final String TYPE_COMMENT_IN = "2";

    /**
     * TO_NEWS "1" and NO_NEWS "0" fit the tomain field, whose doc gives 1 for belongs and 0 for
     * does not.
     */
    public static final String TO_NEWS = "1";
    public static final String NO_NEWS = "0";
    /**
     * 评论ID(0;非0 评论对象的ID)
     */
    public String comid;
    /**
     * 评论父id：作品id或论坛id
     */
    public String mainid;
    /**
     * 评论父id类型 1、论坛 2、作品 3、直播
     */
    public String maintype;
    /**
     * 评论类型 0新闻 ；1评论、回复
     */
    public String commentstype;
    /**
     * 说话对象(speaker)：我为1，等于对象为 登录用户；书架 粉丝page ，为 作品作者音乐人 ，对别人评论为其本人
     */
    public String speakerid;
    /**
     * 评论对象：自己为0，目标为评论对象
     */
    public String listenerid;
    /**
     * 新闻评论内容
     */
    public String content;
    /**
     * 被评论用户ID(信件用)
     */
    public String targetid;
    /**
     * 新闻内容回复作品内容(0:不属于;1:属于)
     */
    public String tomain;

    /**
     * All nine parameters are Strings assigned in declared order, so the compiler cannot catch two
     * swapped IDs; per its field doc, comid is "0" when there is no target comment.
     */
    public ParamCommentPublish(String comid, String mainid, String maintype, String commentstype, String speakerid, String listenerid, String content, String targetid, String tomain) {
        this.comid = comid;
        this.mainid = mainid;
        this.maintype = maintype;
        this.commentstype = commentstype;
        this.speakerid = speakerid;
        this.listenerid = listenerid;
        this.content = content;
        this.targetid = targetid;
        this.tomain = tomain;
    }
}
