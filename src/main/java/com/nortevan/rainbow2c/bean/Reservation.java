/*
 * Plain record linking a passportId to a liveId, each held as a long.
 */
package com.nortevan.rainbow2c.bean;

public class Reservation {

    /**
     * id
     */
    public long id;
    /**
     * 用户id
     */
    public long passportId;
    /**
     * 直播id
     */
    public long liveId;

}
