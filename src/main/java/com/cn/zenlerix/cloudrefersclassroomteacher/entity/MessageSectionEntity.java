/*
 * Serializable message section entry that pairs a teacher's head image with a class ID and class
 * name.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class MessageSectionEntity implements Serializable {


    //  老师头像
    public String head;
    //  班级id
    public String classId;
    // 班级名称
    public String className;

}
