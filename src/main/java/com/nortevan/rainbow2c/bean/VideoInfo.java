/*
 * Plain data holder for a video's addresses, tags, duration, title, uploader id and int price,
 * with no logic.
 */
package com.nortevan.rainbow2c.bean;

/**
 * 视频信息
 */
public class VideoInfo {

    /**
     * 视频地址
     */
    public String videourl;
    /**
     * 图片地址
     */
    public String imageurl;
    public String tags;
    public String timelen;
    /**
     * 标题
     */
    public String title;
    /**
     * 上传用户id
     */
    public long passportid;
    public int price;
}
