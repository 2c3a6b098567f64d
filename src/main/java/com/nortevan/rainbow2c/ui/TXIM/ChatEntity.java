/*
 * Holds one chat line, made of its text and whether the current user sent it, with plain getters
 * and setters.
 */
package com.nortevan.rainbow2c.ui.TXIM;

/**
 * 腾讯云
 */
public class ChatEntity {

    /*成员变量*/
    public boolean isMy;
    public String contents;

    /*set() and get()*/
    public boolean isMy() {
        return isMy;
    }

    public void setMy(boolean my) {
        isMy = my;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }


}
