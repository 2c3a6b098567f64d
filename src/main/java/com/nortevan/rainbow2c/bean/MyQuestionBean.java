/*
 * Carries one question record together with its chosen best answer, as plain public fields with no
 * behavior. The question's own images and the best answer's images use two separate nested
 * classes, both named ImagesBean. They differ in their link field: the outer one records a
 * questionid and the inner one an answerid. Every nested class is non-static, so each instance
 * belongs to an enclosing object.
 */
package com.nortevan.rainbow2c.bean;

import java.util.List;

public class MyQuestionBean {


    /**
     * answerTimes : 1
     * questionid : 1
     * price : 10000
     * bestAnswer : {"answerAvatar":"/7/6f2be21c1be70c12c081e508234642a6.jpg?ver=1","id":58,"images":[{"id":0,"url":"/6/97a24b7edfc868b7d0083cb77c54c206.jpg?ver=1","questionid":0},{"id":1,"url":"/8/ed03b0e1b7f5f23fc6ed5455b812787d.jpg?ver=1","questionid":0},{"id":2,"url":"/5/573c2e3102d290c5166daf17aa9ab7f0.jpg.jpg?ver=1","questionid":0}],"contentType":4,"lookprice":0,"isadopt":1,"answerID":14,"videoimages":"","contents":"bbbbb","answerTitle":"CEO"}
     * answerPassportid : 20
     * stat : 1
     * contentType : 4
     * description : aaaaa
     * firstPrice : 30000
     * passportid : 3
     * images : [{"id":0,"url":"/8/164b72026270ebf3231642dce79a122e.jpg?ver=1","questionid":0},{"id":1,"url":"/9/e333625deb3fb0e341b395fefdda7d59.jpg?ver=1","questionid":0},{"id":2,"url":"/2/b2293c9427140bd7b9965ad44bac6e04.jpg?ver=1","questionid":0}]
     * timelen :
     * videourl : http:/2/0994a6cf39a097a6ed83dbae51d2992a.mp4?ver=1
     * id : 151
     * videoimages : http:/2/90f7331d5d32e53c0f455df2c4921017.jpg?ver=1
     * createDate : 1500620889000
     * lookNumber : 227
     * avatar : /4/c1ec3db491d9a784c66fc4634ab36eca.jpg?ver=1
     */

    public int answerTimes;
    public int questionid;
    public int price;
    /**
     * Starts null until assigned. BestAnswerBean is an inner class, so building one by hand needs
     * an existing MyQuestionBean, as in question.new BestAnswerBean().
     */
    public BestAnswerBean bestAnswer;
    public String nickName;
    public int answerPassportid;
    public int stat;
    public int contentType;
    public String description;
    public int firstPrice;
    public int passportid;
    public String answerAvatar;
    public String answerNickName;
    public String timelen;
    public String videourl;
    public int id;
    public String videoimages;
    /**
     * Kept as a long because the sample value shown above has thirteen digits, which is past the
     * int range.
     */
    public long createDate;
    public int lookNumber;
    public String avatar;
    /**
     * Refers to the outer MyQuestionBean.ImagesBean, not the one nested in BestAnswerBean, because
     * name lookup at this level finds this class's own member class.
     */
    public List<ImagesBean> images;

    public class BestAnswerBean {
        /**
         * answerAvatar : /7/6f2be21c1be70c12c081e508234642a6.jpg?ver=1
         * id : 58
         * images : [{"id":0,"url":"/6/97a24b7edfc868b7d0083cb77c54c206.jpg?ver=1","questionid":0},{"id":1,"url":"/8/ed03b0e1b7f5f23fc6ed5455b812787d.jpg?ver=1","questionid":0},{"id":2,"url":"/5/573c2e3102d290c5166daf17aa9ab7f0.jpg.jpg?ver=1","questionid":0}]
         * contentType : 4
         * lookprice : 0
         * isadopt : 1
         * answerID : 14
         * videoimages :
         * contents : bbbbb
         * answerTitle : CEO
         */

        public String answerAvatar;
        public int id;
        public int contentType;
        public int lookprice;
        public int isadopt;
        public int questionid;
        public String videoimages;
        public String contents;
        public String answerName;
        public String answerTitle;
        public String videourl;
        public String timelen;
        public int passportid;
        /**
         * Inside BestAnswerBean, ImagesBean resolves to the class declared just below, whose
         * entries carry answerid rather than questionid.
         */
        public List<ImagesBean> images;

        @SuppressWarnings("unused")
        public class ImagesBean {
            /**
             * id : 0
             * url : /6/97a24b7edfc868b7d0083cb77c54c206.jpg?ver=1
             */

            public int id;
            public String url;
            public int answerid;
        }
    }

    /**
     * Outer image entry type used by the question's images list. It shares its simple name with
     * BestAnswerBean.ImagesBean, so code outside this class must qualify which one it means.
     */
    @SuppressWarnings("unused")
    public class ImagesBean {
        /**
         * id : 0
         * url : /8/164b72026270ebf3231642dce79a122e.jpg?ver=1
         * questionid : 0
         */

        public int id;
        public String url;
        public int questionid;
    }
}
