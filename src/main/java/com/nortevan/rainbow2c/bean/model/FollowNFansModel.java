package com.nortevan.rainbow2c.bean.model;

/**
 * 直播间消息气泡：html文本，b为自己发送的消息
 */
public class FollowNFansModel {
    public String text;
    public boolean b;

    public FollowNFansModel(String text, boolean b) {
        this.text = text;
        this.b = b;
    }
}
