/*
 * Serializable reply record with private fields and plain getter/setter pairs for the reply's ID,
 * its text, its creation date, and the replier's name and ID; the accessors only read or assign,
 * with no checks or conversion.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class CommentEntity implements Serializable{

    private String answerId;//回复ID
    private String answerInfo;//回复内容
    /**
     * The creation date is held as a String, so any parsing or formatting happens in the caller.
     */
    private String createDate;//创建时间
    private String answerManName;//回复人名字
    private String answerManId;//回复人ID

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(String answerInfo) {
        this.answerInfo = answerInfo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAnswerManName() {
        return answerManName;
    }

    public void setAnswerManName(String answerManName) {
        this.answerManName = answerManName;
    }

    public String getAnswerManId() {
        return answerManId;
    }

    public void setAnswerManId(String answerManId) {
        this.answerManId = answerManId;
    }
}
