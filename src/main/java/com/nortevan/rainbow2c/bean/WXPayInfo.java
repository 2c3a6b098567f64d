/*
 * Carries the WeChat payment parameters as strings; Package is capitalized because package is a
 * Java reserved word.
 */
package com.nortevan.rainbow2c.bean;

/**
 * @Description: 微信支付所需要的的信息
 */

public class WXPayInfo {

    public String appid;
    public String noncestr;
    public String Package;
    public String partnerid;
    public String prepayid;
    /**
     * md5
     */
    public String sign;
    public String timestamp;
}
