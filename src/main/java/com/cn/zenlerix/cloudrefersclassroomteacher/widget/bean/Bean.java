package com.cn.zenlerix.cloudrefersclassroomteacher.widget.bean;

/**
 * 课程目录的一行（服务器返回），字段由注解标出供树形列表读取
 */
public class Bean {

    /** 章节ID */
    @TreeNodeId
    public String id;

    /** 父章节ID */
    @TreeNodePid
    public String parentId;

    /** 章节名称 */
    @TreeNodeLabel
    public String name;

    /** 资源地址 */
    @TreeUrl
    public String fileUrl;

    /** 资源类型：0 视频，2 PDF */
    @ThreeType
    public String fileType;
}
