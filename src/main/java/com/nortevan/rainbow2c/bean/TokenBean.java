/*
 * Holds an access token with a user's basic identity fields and a login flag, as public fields.
 * The only behavior is a toString that prints every field.
 */
package com.nortevan.rainbow2c.bean;

/**
 * 记录token等信息
 */
public class TokenBean {

    /**
     * access_token
     */
    public String accessToken;
    /**
     * 用户Id
     */
    public int passportId;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 用户头像
     */
    public String avatar;
    /**
     * 性别(1-男，2-女)
     */
    public int gender;
    /**
     * 是否已经登陆
     */
    public boolean login;

    @Override
    public String toString() {
        // Null strings are appended as the text null rather than skipped, so the output always
        // lists all six fields.
        final StringBuilder sb = new StringBuilder("TokenBean{");
        sb.append("accessToken='").append(accessToken).append('\'');
        sb.append(", passportId=").append(passportId);
        sb.append(", nickName='").append(nickName).append('\'');
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", gender=").append(gender);
        sb.append(", login=").append(login);
        sb.append('}');
        return sb.toString();
    }
}
