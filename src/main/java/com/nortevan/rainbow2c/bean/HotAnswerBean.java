/*
 * Public-field record with nested BestAnswerBean and two ImagesBean classes. All the nested
 * classes are inner, not static, so each instance is tied to an enclosing object.
 */
package com.nortevan.rainbow2c.bean;

import java.util.List;

/**
 * 搜索页面回答的数据
 */
public class HotAnswerBean {

    public String videourl;
    public int accumulativeTimes;
    public int firstPrice;
    public int accumulativePrice;
    public int stat;
    public int lookNumber;
    public int followCount;
    public int answerPassportid;
    public String answerAvatar;
    public String questionAvatar;
    public boolean isFollow;
    public boolean isAnswer;
    public boolean canLookAnswer;
    public BestAnswerBean bestAnswer;
    public int id;
    public int passportid;
    public int questiontype;
    public String description;
    /**
     * answerhot is int here, while questionhot is double.
     */
    public int answerhot;
    public double questionhot;
    public String questionName;
    public String answerName;
    public int answerTimes;
    public int contentType;
    public String timelen;
    public String videoimages;
    public int orderid;
    public int price;
    /**
     * Resolves to HotAnswerBean.ImagesBean, the variant carrying questionid.
     */
    public List<ImagesBean> images;

    public class BestAnswerBean {

        public int id;
        public int passportid;
        public int questionid;
        public String answerTitle;
        public String answerName;
        public String answerAvatar;
        public int contentType;
        public int isadopt;
        public String contents;
        public String videourl;
        public String timelen;
        public String videoimages;
        public int lookprice;
        /**
         * Inside BestAnswerBean the nearer ImagesBean shadows the outer one, so this list holds
         * the answerid variant.
         */
        public List<ImagesBean> images;

        public class ImagesBean {

            public int id;
            public int answerid;
            public String url;
        }
    }

    public class ImagesBean {

        public int id;
        public int questionid;
        public String url;
    }
}
