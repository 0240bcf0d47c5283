/*
 * Serializable score row with an int number, a name, and a point amount stored as a string.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class ScoreEntity implements Serializable{

    //编号
    public int no;
    //积分名称
    public String name;
    //积分数量
    public String points;
}
