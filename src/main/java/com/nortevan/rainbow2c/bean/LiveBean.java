/*
 * Public-field live record with ids, a title, several stream URL strings, an image, isfree and
 * price, tags and a ShareInfo.
 */
package com.nortevan.rainbow2c.bean;

public class LiveBean {

    public long passportid;
    public long id;
    public String title;
    public String videourl;
    public String hlsurl;
    public String pushurl;
    public String pullurl;
    public String imageurl;
    public boolean isfree;
    public int price;
    public ShareInfo shareInfo;
    public String tags;

}
