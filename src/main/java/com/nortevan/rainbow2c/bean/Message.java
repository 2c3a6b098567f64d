/*
 * Public-field message record. Its q-prefixed and a-prefixed field groups mirror each other (name,
 * description, avatar, id, videourl), though qtype is int and atype long. Alongside them sit id,
 * type, messageType, category, content, createTime and objectId.
 */
package com.nortevan.rainbow2c.bean;

public class Message {

    public long qpassportId;
    public String qname;
    public String qdescription;
    public String qvideourl;
    public String qimages;
    public String qavatar;
    public long qid;
    public int qtype;

    public long passportId;
    public long apassportId;
    public long atype;
    public String aname;
    public String adescription;
    public String aavatar;
    public long aid;
    public int amoney;
    public String avideourl;
    public String avideoimage;
    public String aaudiourl;
    public int id;
    public int type;
    public int messageType;
    public String category;
    public String content;
    public String createTime;
    public long objectId;
}
