/*
 * Public-field course record: id, code, title and name, cover image, introduce, integer price with
 * priceText, star, recommd flag, and teacher name, title, avatar and intro strings.
 */
package com.nortevan.rainbow2c.bean;

public class CoursesBean {

    public int id;
    public String code;
    public String coverImage;
    public String introduce;
    public int passportid;
    public int price;
    public int star;
    public int orderid;
    public boolean recommd;
    public String title;
    public String priceText;
    public String teacherName;
    public String teacherTitle;
    public String teacherAvatar;
    public String teacherIntro;
    public String tags;
    public String name;
}
