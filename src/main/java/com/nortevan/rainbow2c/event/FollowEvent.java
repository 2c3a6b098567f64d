package com.nortevan.rainbow2c.event;

public class FollowEvent {
    private int mfollowsize = 0;

    public FollowEvent(int followsize) {
        this.mfollowsize = followsize;
    }

    public int getFollowsSize() {
        return mfollowsize;
    }
}
