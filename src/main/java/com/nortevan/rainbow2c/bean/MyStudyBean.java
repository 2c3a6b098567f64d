/*
 * Plain data holder for a study entry that mixes video fields with question and answer fields, all
 * public and without logic. It declares its own ImagesBean and BestAnswerBean inner classes. The
 * best answer's images use a further ImagesBean nested inside BestAnswerBean, which has the same
 * three fields as the outer one but is a distinct type.
 */
package com.nortevan.rainbow2c.bean;

import java.util.List;

public class MyStudyBean {



    public boolean canLookAnswer;
    public String createTime;
    public String imageurl;
    public String title;
    public int passportid;
    public int watchcount;
    public int orderid;
    public int videoType;
    public int price;
    public int showIndex;
    public String videourl;
    /**
     * Kept as a long, unlike the int ids used elsewhere in this class.
     */
    public long id;
    public String questionAvatar;
    /**
     * 提问的人名称
     */
    public String questionName;


    public class ImagesBean {

        public int id;
        /**
         * 图片url
         */
        public String url;
        /**
         * 问题id
         */
        public int questionid;
    }


    public class BestAnswerBean {

        /**
         * id
         */
        public int id;
        public int contentType;
        public int lookprice;
        /**
         * 检查该问题是否为采纳状态，0未采纳，1已采纳
         */
        public int isadopt;
        /**
         * 问题ID
         */
        public int questionid;

        public String contents;
        public String answerName;
        public String answerAvatar;
        public String answerTitle;
        public int passportid;
        /**
         * Resolves to BestAnswerBean.ImagesBean below, not the outer MyStudyBean.ImagesBean, even
         * though both declare id, url and questionid.
         */
        public List<ImagesBean> images;

        public class ImagesBean {
            public int id;
            public String url;
            public int questionid;
        }
    }

    /**
     * 用户的财虹比
     */
    @SuppressWarnings("unused")
    public double currUserCaihongbi;
    /**
     * 问题的点赞分数
     */
    public double questionhot;
    /**
     * 回答的点赞分数
     */
    public double answerhot;
    /**
     * 支持数量
     */
    public int followCount;
    public int lookNumber;
    /**
     * 回答总数
     */
    public int answerTimes;
    /**
     * 累计付费总额
     */
    public int accumulativePrice;
    /**
     * Resolves to the outer ImagesBean. It starts null until assigned, so check it before
     * iterating.
     */
    public List<ImagesBean> images;
    /**
     * 累计付费次数
     */
    public int accumulativeTimes;
    public String description;
    /**
     * 回答人名称
     */
    public String answerName;
    /**
     * 回答人ID
     */
    public int answerPassportid;
    public int firstPrice;
    /**
     * 0-图文，1-视频，2-语音，3-直播
     */
    public int contentType;
    /**
     * Starts null; BestAnswerBean is non-static, so any instance of it needs an enclosing
     * MyStudyBean.
     */
    public BestAnswerBean bestAnswer;
    public String answerAvatar;
    public int questiontype;
    public int stat;
}
