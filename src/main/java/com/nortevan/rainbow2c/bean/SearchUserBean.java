/*
 * Plain search result for one user. It implements Serializable and every field is a String or a
 * primitive, so the whole object can go through Java serialization.
 */
package com.nortevan.rainbow2c.bean;

import java.io.Serializable;

public class SearchUserBean implements Serializable {

    public String nickName;
    public int passportId;
    public int gender;
    /**
     * 关注数->点赞数
     */
    public int followCount;
    public String avatar;
    @SuppressWarnings("unused")
    public String birthdate;
    @SuppressWarnings("unused") public String email;
    /**
     * 粉丝数
     */
    @SuppressWarnings("unused")
    public int funCount;
    public String title;
    @SuppressWarnings("unused")
    public int orderid;
    @SuppressWarnings("unused") public boolean type;
}
