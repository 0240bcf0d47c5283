/*
 * Request parameters for fetching a page of comments, with sort-type constants; every value,
 * including the page number and page size, is passed as a string.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

public class ParamCommentList {


    /**
     * 最新
     */
    public static final String TIME = "time";
    public static final String ASC = "asc";
    public static final String DESC = "desc";
    public static final String HOT = "hot";

    /**
     * ZHUANG and RECOMMEND are the numeric sort types "1" and "0", alongside the word keys time,
     * asc, desc and hot.
     */
    public static final String ZHUANG = "1";
    public static final String RECOMMEND = "0";

    /**
     * 登陆用户ID
     */
    public String userid;
    /**
     * 目标(作品或论坛ID)
     */
    public String targetid;
    /**
     * 评论父id：作品id或论坛id
     */
    public String mainid;
    /**
     * 评论父id类型 1、论坛 2、作品 3、直播
     */
    public String maintype;
    /**
     * 排序类型 hot 热度；asc 时间升；desc 时间倒；time 最新；0：推荐；1:悬赏
     */
    public String sorttype;
    /**
     * 页码
     */
    public String pageNo;
    /**
     * 每页条数
     */
    public String pageSize;

    /**
     * Arguments map to fields in declared order, and because all are Strings, swapping two
     * adjacent ones still compiles.
     */
    public ParamCommentList(String userid, String targetid, String mainid, String maintype, String sorttype, String pageNo, String pageSize) {
        this.userid = userid;
        this.targetid = targetid;
        this.mainid = mainid;
        this.maintype = maintype;
        this.sorttype = sorttype;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
