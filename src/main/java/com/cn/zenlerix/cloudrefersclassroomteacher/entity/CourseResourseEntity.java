/*
 * Serializable description of a scheduled course: the course, class and teacher names, the IDs and
 * schedule number, an intro image and text, and a course description given both as an HTML URL and
 * as a separate hotspot string.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class CourseResourseEntity implements Serializable{

    /**
     * 课程名称
     */
    public String courseName;
    /**
     * 课程ID
     */
    public String courseId;
    /**
     * 课程排期号
     */
    public String courseNum;
    /**
     * 班级名称
     */
    public String sheduleName;
    /**
     * 老师名称
     */
    public String teacherName;
    /**
     * 课程介绍图片
     */
    public String introImg;
    /**
     * 课程介绍文字
     */
    public String introduction;
    /**
     * 课程描述htmlUrl
     */
    public String courseDescription;

    /**
     * 课程描述热点
     */
    public String courseDescriptionIm;
}
