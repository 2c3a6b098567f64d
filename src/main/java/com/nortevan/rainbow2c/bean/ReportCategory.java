/*
 * Plain pair of an int id and a name for one report category.
 */
package com.nortevan.rainbow2c.bean;

public class ReportCategory {

    /**
     * 类型，直播,视频，文章
     */
    public int id;

    public String name;

}
