/*
 * Plain data holder for one video entry: public fields, no behavior, a long id and a videoType
 * code as listed on that field.
 */
package com.nortevan.rainbow2c.bean;

public class MyVideoBean {


    public long id;
    public String videourl;
    public String timelen;
    public String tags;
    public String title;
    public int passportid;
    public int price;
    public int watchcount;
    public String imageurl;
    public int showIndex;
    public String createTime;
    /**
     * 0-是图文，1-是视频，2-是语音，3-是直播
     */
    public int videoType;

}
