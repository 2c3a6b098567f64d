package com.nortevan.rainbow2c.bean.model;

/**
 * 直播间消息气泡：html文本，b为自己发送的消息；
 * 关注和粉丝列表的一行：用户的passportId、昵称、头像
 */
public class FollowNFansModel {
    public String text;
    public boolean b;
    public long passportId;
    public String nickName;
    public String avatar;

    public FollowNFansModel(String text, boolean b) {
        this.text = text;
        this.b = b;
    }
}
