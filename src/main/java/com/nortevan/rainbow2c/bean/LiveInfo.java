/*
 * Public-field live record with stream URLs, status, price, user count, IM strings and share info;
 * LiveInfoBean extends it.
 */
package com.nortevan.rainbow2c.bean;

/**
 * 直播详情数据
 */
public class LiveInfo {

    public long passportid;
    public long id;
    public String title;
    public String videourl;
    public String hlsurl;
    public String pushurl;
    public String pullurl;
    public String imageurl;
    public int liveStatus;
    public int price;
    public long userNum;
    public String tags;

    /**
     * Kept as a String, unlike the numeric price.
     */
    public String cuurUserCaihongbi;
    public String avatar;
    public String imSdkAppId;
    public String imUserAccount;
    public String imUserSign;
    public String imGroupId;

    public ShareInfo shareInfo;


}
