/*
 * Holds two long ids, id and answerid; no behavior.
 */
package com.nortevan.rainbow2c.bean;

public class CreateAnswerImagesBean {

    public long answerid;
    public long id;
}
