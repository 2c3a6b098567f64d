/*
 * Holds four strings for a master class item (time, detail, name and number) in package-private
 * fields, each with a getter and a setter.
 */
package com.nortevan.rainbow2c.bean;

/**
 * 大班课界面的详情的实体类
 */
public class MasterClassBean2 {

    /**
     * Package-private, so classes in com.nortevan.rainbow2c.bean can read these fields directly
     * and bypass the getters.
     */
    String master_class_item_time;
    String master_class_item_class_detail;
    String master_class_item_class_name;
    /**
     * A String, not a number.
     */
    String master_class_item_class_num;

    public String getMaster_class_item_time() {
        return master_class_item_time;
    }

    public void setMaster_class_item_time(String master_class_item_time) {
        this.master_class_item_time = master_class_item_time;
    }

    public String getMaster_class_item_class_detail() {
        return master_class_item_class_detail;
    }

    public void setMaster_class_item_class_detail(String master_class_item_class_detail) {
        this.master_class_item_class_detail = master_class_item_class_detail;
    }

    public String getMaster_class_item_class_name() {
        return master_class_item_class_name;
    }

    public void setMaster_class_item_class_name(String master_class_item_class_name) {
        this.master_class_item_class_name = master_class_item_class_name;
    }

    public String getMaster_class_item_class_num() {
        return master_class_item_class_num;
    }

    public void setMaster_class_item_class_num(String master_class_item_class_num) {
        this.master_class_item_class_num = master_class_item_class_num;
    }

    /**
     * This is the only constructor, so every instance is created with all four strings and there
     * is no no-argument form. Argument order matches field order, and all four are Strings, so a
     * misplaced argument still compiles.
     */
    public MasterClassBean2(String master_class_item_time, String master_class_item_class_detail, String master_class_item_class_name, String master_class_item_class_num) {
        this.master_class_item_time = master_class_item_time;
        this.master_class_item_class_detail = master_class_item_class_detail;
        this.master_class_item_class_name = master_class_item_class_name;
        this.master_class_item_class_num = master_class_item_class_num;
    }
}
