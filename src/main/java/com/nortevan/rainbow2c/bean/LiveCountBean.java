/*
 * Six long counters keyed by liveid, plus a ShareInfo; no behavior.
 */
package com.nortevan.rainbow2c.bean;

/**
 * 大班课直播信息的数据
 */
public class LiveCountBean {

    public long liveid;
    public long rewardcount;
    public long questioncount;
    public long commentcount;
    public long likecount;
    public long watchcount;
    public ShareInfo shareInfo;

}
