/*
 * Plain profile record with counts, a ranking and an isfollow flag, as public fields with no
 * logic; funCount and followCount are long while ranking is int.
 */
package com.nortevan.rainbow2c.bean;

public class UserDetailBean {

    public String nickName;
    public String avatar;
    public long passportId;
    public int gender;
    /**
     * 粉丝数
     */
    public long funCount;
    /**
     * 关注数
     */
    public long followCount;
    /**
     * 名次
     */
    public int ranking;
    /**
     * 是否已经关注
     */
    public boolean isfollow;
    public String signature;
    /**
     * 生日
     */
    public String birthdate;
    public String title;
    /**
     * 内容介绍
     */
    public String introduction;
    /**
     * 机构名称
     */
    public String org;
}
