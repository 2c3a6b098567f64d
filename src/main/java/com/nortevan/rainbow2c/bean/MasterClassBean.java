/*
 * Public-field master class record: course and teacher details, purchase state, the current
 * chapter's video and audition seconds, share info and a chapter list. ChaptersBean is a static
 * nested class and ShareInfo an inner one; they only hold fields, and ChaptersBean also prints its
 * fields.
 */
package com.nortevan.rainbow2c.bean;

import java.util.List;

public class MasterClassBean {

    public long id;
    public String code;
    public String name;
    public String tags;
    public String coverImage;
    public String introduce;
    public String teacherName;
    public String teacherTitle;
    public String teacherAvatar;
    public String teacherIntro;
    public long passportid;
    public String title;
    public long price;
    public String priceText;
    public long star;
    public boolean recommd;
    public boolean courseIsBuy;


    public String currentVideourl;
    public long currentChapterid;
    public int currentChapterAuditionSecond;

    /**
     * Its type is the nested MasterClassBean.ShareInfo declared below.
     */
    public ShareInfo shareInfo;
    public String longroduce;
    public List<ChaptersBean> chapters;
    /**
     * Stored separately from chapters; nothing here keeps it equal to chapters.size().
     */
    public int chaptercount;
    public int watchcount;

    public static class ChaptersBean {

        public long id;
        public String chaptername;
        public long courseid;
        public long showindex;
        public String videourl;
        public String timelength;
        public String longroduce;
        public String introduce;
        public String chapterIndex;

        @Override
        public String toString() {
            // Lists all nine fields and quotes the string ones; a null string prints as 'null',
            // for example chaptername='null'.
            return "ChaptersBean{" +
                    "id=" + id +
                    ", chaptername='" + chaptername + '\'' +
                    ", courseid=" + courseid +
                    ", showindex=" + showindex +
                    ", videourl='" + videourl + '\'' +
                    ", timelength='" + timelength + '\'' +
                    ", longroduce='" + longroduce + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", chapterIndex='" + chapterIndex + '\'' +
                    '}';
        }
    }

    /**
     * Inner class: creating one needs an enclosing MasterClassBean instance, unlike the static
     * ChaptersBean.
     */
    public class ShareInfo {
        public String title;
        public String description;
        public String url;
        public String image;
    }
}
