// Stand-in for the Tencent IM SDK (com.tencent TIM*): the sender profile of a message.
package com.tencent;

public class TIMUserProfile {
    private final String mIdentifier;
    private final String mNickName;

    TIMUserProfile(String identifier, String nickName) {
        mIdentifier = identifier;
        mNickName = nickName;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getNickName() {
        return mNickName;
    }
}
