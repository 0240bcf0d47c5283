/*
 * Serializable record of a class and one of its courses, holding names, IDs and text fields that
 * describe the lecturer, the course, the career outlook and the teaching plan.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class ClassCourseEntity implements Serializable {

    /**
     *   班级名字
    */
    public String className;

    /**
     * 班级ID(当页面跳转到班级页面时使用)
     */

    public String classId;
    /**
     * 课程名字
     */
    public String courseName;
    /**
     *   讲师介绍
     */

    public String introduction;

    /**
     * 课程介绍
     */

    public String courseDescription;
    /**
     * 专业发展前景
     */

    public String professionAnalysis;

    /**
     * 专业规划与上课模式
     */

    public String professionPlanning;

    /**
     * 课程ID
     */

    public String courseId;
}
