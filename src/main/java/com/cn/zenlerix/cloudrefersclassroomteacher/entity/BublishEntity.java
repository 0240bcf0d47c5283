/*
 * Payload for posting a question, with its text, reply type, speaker ID and course ID.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

public class BublishEntity {
    public String questionInfo;//问题内容
    public String replyType;//回复类型(1文字;2语音;3视频)
    public String stuId;//发言人ID


    public String courseId;//课程ID
}
