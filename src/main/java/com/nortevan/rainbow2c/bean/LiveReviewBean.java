/*
 * Public-field record with id, master name, title and avatar, liveStatus, several URL strings,
 * begin and end time strings, price, reservation and purchase flags, and gradeCategoryId; no
 * behavior.
 */
package com.nortevan.rainbow2c.bean;

/**
 * 回顾的数据内容包括直播状态的类型
 */
public class LiveReviewBean {

    public long id;
    public String mastername;
    public String mastertitle;
    public int liveStatus;
    public String imageurl;
    public String livetime;
    public int price;
    public boolean isReservation;
    public String videourl;
    public String hlsurl;
    public String pushurl;
    public String pullurl;
    public String prevueurl;
    public String beginTime;
    public String endTime;
    public boolean checkIsBuy;
    public long passportid;
    public String masteravatar;
    public String title;
    public int gradeCategoryId;

}
