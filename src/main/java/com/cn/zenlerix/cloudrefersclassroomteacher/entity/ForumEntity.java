/*
 * One forum post in a list: its title, author, counts and flags as strings, its creation time in
 * milliseconds, and a page URL.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

public class ForumEntity {

    public String id;
    public String title;
    public String saycount;
    public String isgifts;
    public String authorname;
    public String authorhead;
    public String createtime;//毫秒数
    public String clickcount;
    public String htmlUrl;
    public String istop;
}
