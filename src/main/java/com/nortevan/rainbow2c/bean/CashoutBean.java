/*
 * Public-field record with ids, a trade code, float trade, pay and balance values, and numeric
 * types paired with display strings; no behavior.
 */
package com.nortevan.rainbow2c.bean;

public class CashoutBean {

    public int id;
    public long passportId;
    public int sourceType;
    public String sourceTypeStr;
    public String tradeCode;
    public long orderId;
    public float tradeValue;
    public float payValue;
    public float balance;
    public int ioType;
    public String ioTypeStr;
    public String createDateStr;
    public String remark;

}
