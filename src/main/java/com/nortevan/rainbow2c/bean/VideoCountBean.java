/*
 * Plain set of counters for one video, all kept as long, with no logic.
 */
package com.nortevan.rainbow2c.bean;

public class VideoCountBean {

    public long commentcount;
    public long videoid;
    public long likecount;
    public long rewardcount;
    public long questioncount;
    public long watchcount;

}
