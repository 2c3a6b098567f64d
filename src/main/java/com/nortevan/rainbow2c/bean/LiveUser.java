/*
 * Live user record kept in private fields, each with one getter and one setter. It is either built
 * empty and filled through setters, or built in one step through the six-argument constructor.
 */
package com.nortevan.rainbow2c.bean;

/**
 * 直播用户的实体类
 */
public class LiveUser {

    /**
     * 会话id
     */
    private long tokenId;

    /**
     * 用户id
     */
    private long passportId;

    /**
     * imUserAccount
     */
    private String imUserAccount;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 用户头像
     */
    private String avatar;

    /**
     * 当前组人数
     */
    private int userNum;

    public long getTokenId() {
        return tokenId;
    }

    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }

    public long getPassportId() {
        return passportId;
    }

    public void setPassportId(long passportId) {
        this.passportId = passportId;
    }

    public String getImUserAccount() {
        return imUserAccount;
    }

    public void setImUserAccount(String imUserAccount) {
        this.imUserAccount = imUserAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    /**
     * Leaves the ids and userNum at 0 and the strings null until the setters run.
     */
    public LiveUser() {
    }

    /**
     * Argument order differs from field order: tokenId, passportId, nickName, userNum, avatar,
     * imUserAccount. nickName and avatar are both Strings, so swapping them still compiles.
     */
    public LiveUser(long tokenId, long passportId, String nickName, int userNum, String avatar,String imUserAccount){
        this.tokenId = tokenId;
        this.passportId = passportId;
        this.nickName = nickName;
        this.userNum = userNum;
        this.avatar = avatar;
        this.imUserAccount=imUserAccount;
    }
}
