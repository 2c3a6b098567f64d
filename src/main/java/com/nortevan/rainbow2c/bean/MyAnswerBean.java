/*
 * Plain data holder for one answer record: every field is public and mutable, there is no logic,
 * and a list of nested image entries hangs off the record.
 */
package com.nortevan.rainbow2c.bean;

import java.util.List;

public class MyAnswerBean {


    /**
     * answerTimes : 1
     * id : 77
     * answerAvatar : /4/990bee87d02bcdaf8e6b562fa88eed8e-500x.png?ver=1
     * passportid : 21
     * contentType : 2
     * timelen : 00:00:05
     * lookNumber : -1
     * createDate : 1501224068000
     * price : 1221
     * videourl : http:/4/7eeedb37d2f8a6eb8130a8e71de1d851.mp4?ver=1
     * questionid : 4
     * answerPassportid : 12
     * avatar : /2/77de7975265169a533ba282c0e2ec8f8.jpg?ver=1
     * videoimages : http:/3/730beeab6cd9b234b964243fa6584688-1000x.jpg?ver=1
     * images : [{"id":2,"url":"/3/990bee87d02bcdaf8e6b562fa88eed8e-500x.png?ver=1","questionid":10}]
     */

    public int answerTimes;
    public int id;
    public String answerAvatar;
    public String answerNickName;
    public String description;
    public int passportid;
    public int contentType;
    public String timelen;
    public int lookNumber;
    /**
     * Kept as a long because the sample value in the block above has thirteen digits, which is
     * past the int range.
     */
    public long createDate;
    public String nickName;
    public int price;
    public String videourl;
    public int questionid;
    public int answerPassportid;
    public String avatar;
    public String videoimages;
    /**
     * Starts out null because no initializer is given, so code that reads it must check before
     * iterating.
     */
    public List<ImagesBean> images;

    /**
     * This is a non-static inner class, so each ImagesBean is tied to an enclosing MyAnswerBean
     * and can only be built through one.
     */
    @SuppressWarnings("unused")
    public class ImagesBean {
        /**
         * id : 2
         * url : /3/990bee87d02bcdaf8e6b562fa88eed8e-500x.png?ver=1
         * questionid : 10
         */

        public int id;
        public String url;
        public int questionid;
    }
}
