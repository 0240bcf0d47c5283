/*
 * Payload for sending a message, holding a teaId, a class ID and the message text.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

public class SendMessageEntity {

    /**
     * 业务编号（pcId）
     */

    public String teaId;
    /**
     * 业务对象编号（mtid）
     */

    public String classId;
    /**
     * 消息内容
     */

    public String info;
}
