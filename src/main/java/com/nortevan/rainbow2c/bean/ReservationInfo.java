/*
 * Plain data holder for one reservation entry, with no logic. It carries titles and texts, image
 * and stream addresses, price, counts, begin and end times, and two boolean flags, all as public
 * fields.
 */
package com.nortevan.rainbow2c.bean;

public class ReservationInfo {

    /**
     * 标题
     */
    public String title;
    /**
     * 视频链接
     */
    public String videourl;
    /**
     * 时间
     */
    public String livetime;
    /**
     * 图片
     */
    public String imageurl;
    /**
     * 简介
     */
    public String introduction;
    /**
     * master头像
     */
    public String masteravatar;
    /**
     * master名字
     */
    public String mastername;
    /**
     * master头衔
     */
    public String mastertitle;
    public String pushurl;
    public int price;
    public int passportid;
    /**
     * hls链接(有组播才可以播放)
     */
    public String hlsurl;
    public String pullurl;
    /**
     * 预告视频url
     */
    public String prevueurl;
    /**
     * rebotNum and status are long here, while MyLiveBean keeps fields of the same names as int.
     */
    public long rebotNum;
    /**
     * 直播id
     */
    public long id;
    /**
     * 直播状态 0/1
     */
    public long status;
    /**
     * 预约人数
     */
    public long reserveCount;
    @SuppressWarnings("unused")
    public long liveStatus;
    /**
     * 开始时间
     */
    public String beginTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 是否预约过
     */
    public boolean isReservation;
    /**
     * 分享信息
     */
    public ShareInfo shareInfo;
    /**
     * A primitive boolean, so it reads false whenever it is never set.
     */
    public boolean checkIsBuy;
}
