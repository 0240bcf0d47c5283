/*
 * Serializable reply to a question, holding the question ID, the reply text and a teaId.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class ReCommentEntity implements Serializable{

    public String questionId;//问题ID
    public String answerInfo;//回复内容
    public String teaId;

}
