/*
 * Carries a posted comment with its target flag, listener ID and page, all as strings; the
 * no-argument constructor leaves every field null for later assignment.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

public class CommentPublishEvent {
    public String comment;
    public String toNews;
    public String listenerId;
    public String page;

    public CommentPublishEvent(String comment, String toNews, String listenerId, String page){
        this.comment = comment;
        this.toNews = toNews;
        this.listenerId = listenerId;
        this.page = page;
    }

    public CommentPublishEvent(){

    }
}
