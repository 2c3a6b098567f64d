/*
 * Public-field record shaped like HotAnswerBean, with its own inner BestAnswerBean and two
 * ImagesBean classes; none of them adds behavior.
 */
package com.nortevan.rainbow2c.bean;

import java.util.List;

/**
 * 搜索页面问题的数据
 */
public class HotQuestionBean {

    public int id;
    public int passportid;
    public int questiontype;
    public int contentType;
    public String description;
    public int answerhot;
    public double questionhot;
    public String answerName;
    public int answerTimes;
    public int accumulativeTimes;
    public int firstPrice;
    public int accumulativePrice;
    public int stat;
    public int lookNumber;
    public int followCount;
    public int answerPassportid;
    public String answerAvatar;
    public String questionAvatar;
    /**
     * This is a boxed Boolean, unlike isAnswer: it can be null, and unboxing a null into a boolean
     * throws NullPointerException.
     */
    public Boolean isFollow;
    public boolean isAnswer;
    public boolean canLookAnswer;
    public String videourl;
    public String timelen;
    public String videoimages;
    public BestAnswerBean bestAnswer;
    public int orderid;
    /**
     * Uses HotQuestionBean.ImagesBean with questionid; BestAnswerBean.images instead resolves to
     * the nested answerid variant.
     */
    public List<ImagesBean> images;
    public String questionName;

    /**
     * Inner, not static, so an instance needs an enclosing HotQuestionBean.
     */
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
        public int lookprice;
        public String videoimages;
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
