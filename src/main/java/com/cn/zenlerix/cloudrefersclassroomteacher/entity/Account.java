/*
 * Holds one account's login and profile fields plus a long time value, and orders accounts by that
 * time so that the newest comes first.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

public class Account implements Comparable<Account>{

    public String stuId;
    public String password;
    public String phone;
    public String email;
    public String loginName;
    public String name;
    public String head;
    public long time;

    public Account(String stuId, String password, String phone, String email, String loginName, String name, String head,
                   long time){
        this.stuId = stuId;
        this.password = password;
        this.phone = phone;
        this.email = email;
        this.loginName = loginName;
        this.name = name;
        this.head = head;
        this.time = time;
    }

    @Override
    public int compareTo(Account another) {
        // The arguments are swapped so that larger times sort first: with times 200 and 100, the
        // 200 account gets a negative result and is placed ahead.
        return Long.compare(another.time, this.time);
    }
}
