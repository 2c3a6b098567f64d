/*
 * Public-field record: id, title, liveType, relationInfo, liveUrl, and integer width and height.
 */
package com.nortevan.rainbow2c.bean;

public class LatestLiveBean {

    public long id;
    public String title;
    public long liveType;
    public String relationInfo;
    public String liveUrl;
    public int width;
    public int height;
}
