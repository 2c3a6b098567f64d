/*
 * Holds the full detail of a question, covering its content, counters, best answer, reward list
 * and share data, all as public fields with no logic. ImagesBean and RewardsBean are static nested
 * classes and can be built on their own. BestAnswerBean and ShareInfo are inner classes tied to an
 * enclosing instance. BestAnswerBean declares its own ImagesBean, linked by answerid instead of
 * questionid.
 */
package com.nortevan.rainbow2c.bean;

import java.util.List;

public class QuestionDetailsBean {

    /**
     * 问题ID
     */
    public int id;
    public int contentType;
    public String videoimages;
    /**
     * 用户ID
     */
    public int passportid;
    public String videourl;
    public String timelen;
    /**
     * 支持数量
     */
    public int followCount;
    public int questiontype;
    /**
     * Resolves to the static QuestionDetailsBean.ImagesBean, not to the one nested in
     * BestAnswerBean.
     */
    public List<ImagesBean> images;
    /**
     * 累计回答者总数量
     */
    public int answerTimes;
    /**
     * 累计付费用户总数量
     */
    public int accumulativeTimes;
    /**
     * 问题的点赞热度
     */
    public double questionhot;
    /**
     * 累计付费总额
     */
    public int accumulativePrice;
    /**
     * 该用户的财虹币
     */
    public float currUserCaihongbi;
    /**
     * 首次向提问者收取的费用
     */
    public int firstPrice;
    public BestAnswerBean bestAnswer;
    public List<RewardsBean> rewards;
    /**
     * 回答订单
     */
    public int stat;
    /**
     * 问题描述
     */
    public String description;
    /**
     * 答案点赞热度
     */
    public int answerhot;
    /**
     * 浏览次数
     */
    public int lookNumber;
    /**
     * 回答者Id
     */
    public int answerPassportid;
    public String answerAvatar;
    /**
     * A boxed Boolean, so unlike the primitive fields it can be null as well as true or false, and
     * unboxing it while null throws NullPointerException.
     */
    public Boolean isFollow;
    public String questionAvatar;
    public ShareInfo shareInfo;
    public String answerName;
    public String questionName;

    public static class ImagesBean {
        /**
         * id
         */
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


    /**
     * Static, so entries can be created without a QuestionDetailsBean; price and pricecount are
     * kept as two separate int amounts on each reward.
     */
    public static class RewardsBean {
        /**
         * id
         */
        public int id;
        /**
         * 问题ID
         */
        public int questionid;
        /**
         * 所花费的人民币
         */
        public int price;
        /**
         * 回答者Id
         */
        public int passportid;
        public String rewardAvatar;
        public String rewardName;
        /**
         * 所花费的财虹币
         */
        public int pricecount;
        /**
         * 0-是答案，1-是问题
         */
        public int type;
        public String createDateStr;
    }

    public class BestAnswerBean {
        /**
         * id
         */
        public int id;
        public String videoimages;
        /**
         * 回答人ID
         */
        public int passportid;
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
        public String answerAvatar;
        public String answerTitle;
        public String videourl;
        public String timelen;
        /**
         * 回答人名称
         */
        public String answerName;
        /**
         * Resolves to BestAnswerBean.ImagesBean just below, whose entries link by answerid.
         */
        public List<ImagesBean> images;

        public class ImagesBean {
            /**
             * id
             */
            public int id;
            /**
             * 回答ID
             */
            public int answerid;
            public String url;
        }
    }


    /**
     * Inner, not static: a ShareInfo instance always belongs to an enclosing QuestionDetailsBean,
     * and the shareInfo field stays null until assigned.
     */
    public class ShareInfo {
        public String url;
        public String title;
        public String description;
        public String image;
    }

}
