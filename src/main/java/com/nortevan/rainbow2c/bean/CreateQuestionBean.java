/*
 * Public-field record with a description, passport and answer ids, price, count and state
 * integers, and two double heat fields, answerhot and questionhot; no behavior.
 */
package com.nortevan.rainbow2c.bean;

public class CreateQuestionBean {

    public double answerhot;
    public double questionhot;
    public int accumulativePrice;
    public int accumulativeTimes;
    public int answerPassportid;
    public int answerTimes;
    public int contentType;
    public int firstPrice;
    public int followCount;
    public int id;
    public int lookNumber;
    public int passportid;
    public int questiontype;
    public int stat;
    public String description;
}
