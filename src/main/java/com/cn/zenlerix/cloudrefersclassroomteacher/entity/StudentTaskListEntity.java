/*
 * Serializable student question record with private fields and getter/setter pairs for its ID,
 * text, counts, creation date, reply type, student name and like data; the accessors only read or
 * assign.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class StudentTaskListEntity implements Serializable{

    private String questionId;//问题ID
    private String questionInfo;//问题具体内容
    /**
     * Counts such as replies, scans and likes are Strings, so any arithmetic or sorting requires
     * the caller to parse them and to handle null or non-numeric values.
     */
    private String replyCount;//回复数量
    private String scanCount;//扫描数量
    private String createDate;//创建时间
    /**
     * The reply type is a String code; BublishEntity documents 1 as text, 2 as voice and 3 as
     * video for a field of the same name.
     */
    private String replyType;//回复类型
    private String studentName;//学生名称
    /**
     * The like flag is a String, not a boolean; getIsLike returns it unchanged, so callers must
     * compare its value rather than test it as true or false.
     */
    private String isLike;//是否点赞
    private String likeCount;//点赞总数

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(String questionInfo) {
        this.questionInfo = questionInfo;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getScanCount() {
        return scanCount;
    }

    public void setScanCount(String scanCount) {
        this.scanCount = scanCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
