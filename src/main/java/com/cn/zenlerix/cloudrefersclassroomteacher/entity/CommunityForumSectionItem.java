/*
 * Serializable forum section entry holding a name, a picture URL, and pid and id strings.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.io.Serializable;

public class CommunityForumSectionItem implements Serializable {

    public String name;
    public String picurl;
    public String pid;
    public String id;
}
