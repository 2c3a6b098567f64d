/*
 * Carries a follow count fixed at construction and read only through getFollowsSize.
 */
package com.nortevan.rainbow2c.event;

public class FollowEvent {
    private int mFollowsSize = 0;

    public FollowEvent(int followsSize) {
        this.mFollowsSize = followsSize;
    }

    public int getFollowsSize() {
        return mFollowsSize;
    }
}
