package com.nortevan.rainbow2c.event;

public class FansEvent {
    private int mfansizesize = 0;
    public FansEvent(int fansize){
        this.mfansizesize = fansize;
    }
    public int getFansSize(){
        return mfansizesize;
    }
}
