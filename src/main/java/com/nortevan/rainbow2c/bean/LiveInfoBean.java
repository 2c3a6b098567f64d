/*
 * Adds master profile strings, times, reserveCount, checkIsBuy, prevueurl and a review list of
 * LiveReviewBean to every LiveInfo field.
 */
package com.nortevan.rainbow2c.bean;

import java.util.List;

/**
 * 免费讲座直播
 */
public class LiveInfoBean extends LiveInfo{

    public String mastername;
    public String masteravatar;
    public String mastertitle;
    public String masterintro;
    public String livetime;
    public String introduction;
    public int reserveCount;
    public boolean checkIsBuy;
    public String beginTime;
    public String endTime;
    public String prevueurl;
    public List<LiveReviewBean> review;

}
