/*
 * Serializable logged-in teacher profile: names, contact details, head image, class ID, and a
 * teaId that must be unique.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class UserLogin implements Serializable{

    public String name;
    public String loginName;
    public String phone;
    public String email;
    public String head;
    public String classId;

    //教师id    要唯一
    public String teaId;
}
