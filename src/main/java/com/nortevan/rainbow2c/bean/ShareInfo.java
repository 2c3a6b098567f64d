package com.nortevan.rainbow2c.bean;

/**
 * 分享内容
 */
public class ShareInfo {
    public String title;
    public String description;
    public String url;
    public String image;
}
