/*
 * Serializable data for one sign-in or homework task, holding its title and task id, so it can be
 * put into intent extras.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

/**
 * 签到、作业列表项
 */
public class CheckEntity implements Serializable {

    //任务标题
    public String title;
    //任务ID
    public String taskid;

    public String getTitle() {
        return title;
    }

    public String getTaskid() {
        return taskid;
    }
}
