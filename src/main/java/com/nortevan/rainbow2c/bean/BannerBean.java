package com.nortevan.rainbow2c.bean;

/**
 * 轮播图：bannerType 0网页 1直播 2视频 3课程 4大师直播；relationInfo为网址或id
 */
public class BannerBean {
    public long id;
    public int bannerType;
    public String bannerUrl;
    public int livestatus;
    public String relationInfo;
    public String title;
}
