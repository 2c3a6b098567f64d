package com.nortevan.rainbow2c.bean;

public class MyLiveBean {


    /**
     * watchcount : 0
     * liveStatus : -1
     * createTime : 2017-07-18 12:25:00
     * width : 464
     * height : 685
     * videourl : http:/3/583f9f8587836fd6001a0fee/81f983389a4cd0d5ei320403940i30p1gs3120p77s5871956h88807n8001/txp4301687450818018319.mp4?ver=1
     * tags : 4,21
     * pullurl : rtmp:/live.example/master/583f9f8587836fd6001a0fee000002
     * rebotNum : 0
     * price : 123
     * status : 1
     * showIndex : 14
     * title : 四四四哈四哈阿四哈
     * hlsurl : live.example/master/583f9f8587836fd6001a0fee000002/playlist.m3u8"
     * imageurl : /9/8b8cc4b22543f8cc746ce6534e2f62ff.jpg?ver=1
     * videoType : 2
     * id : 41
     * timelen : 00:00:19
     * pushurl : rtmp:/live.example/master/583f9f8587836fd6001a0fee000002?bizid=YOUR_BIZ_ID&txSecret=YOUR_TX_SECRET&txTime=597BB7F0
     * passportid : 17
     */

    public int watchcount;
    /**
     * The sample holds -1, so negative status values occur.
     */
    public int liveStatus;
    /**
     * Date-time text in yyyy-MM-dd HH:mm:ss form, unlike the numeric createDate of the question
     * and answer beans.
     */
    public String createTime;
    public int width;
    public int height;
    public String videourl;
    /**
     * Several ids in one comma-separated string, as in the sample "4,21", not a list.
     */
    public String tags;
    public String pullurl;
    public int rebotNum;
    public int price;
    public int status;
    public int showIndex;
    public String title;
    public String hlsurl;
    public String imageurl;
    public int videoType;
    /**
     * id is long while the other numeric fields here are int.
     */
    public long id;
    public String timelen;
    public String pushurl;
    public int passportid;
}
