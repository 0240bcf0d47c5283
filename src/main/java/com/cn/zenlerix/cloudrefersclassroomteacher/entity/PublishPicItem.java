/*
 * Picture chosen for a post, holding its alt text, a local URL and a server URL.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

public class PublishPicItem {
    public String imgAlt;
    public String localUrl;
    public String serverUrl;

    public PublishPicItem(String imgAlt, String localUrl, String serverUrl) {
        this.imgAlt = imgAlt;
        this.localUrl = localUrl;
        this.serverUrl = serverUrl;
    }
}
