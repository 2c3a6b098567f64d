/*
 * Carries a fan count set at construction and read through getFansSize.
 */
package com.nortevan.rainbow2c.event;

public class FansEvent {
    private int mFansSize = 0;
    public FansEvent(int fansSize){
        this.mFansSize = fansSize;
    }
    public int getFansSize(){
        return mFansSize;
    }
}
