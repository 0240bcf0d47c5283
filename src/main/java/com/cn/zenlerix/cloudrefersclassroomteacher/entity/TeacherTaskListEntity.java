/*
 * Serializable message record shown to a teacher, holding the message ID and text, the sender, the
 * send date and the class name, all as strings.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class TeacherTaskListEntity implements Serializable {

    // 消息id
    public String messageId;
    // 消息内容
    public String messageInfo;
    // 消息发送人
    public String sender;
    // 发送时间
    public String createDate;
    // 班级名称
    public String className;
}
