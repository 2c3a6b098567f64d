/*
 * Plain record of one watch entry. It holds user, creator, course, chapter, video and live ids as
 * ints, and keeps its dates both as long values and as strings.
 */
package com.nortevan.rainbow2c.bean;

public class WatchRecordBean {

    /**
     * 观看id
     */
    public int id;
    /**
     * 用户id
     */
    public int passportId;

    public long createDate;

    public String createDateStr;

    public long modifyDate;
    @SuppressWarnings("unused")
    public String modifyDateStr;

    public String dataFrom;

    public int creatorId;

    public int chapterId;

    public int courseId;

    public int videoId;

    public int liveId;
}
