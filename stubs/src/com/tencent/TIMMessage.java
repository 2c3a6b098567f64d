// Stand-in for the Tencent IM SDK (com.tencent TIM*): a message of elements; TIMConversation.sendMessage
// stamps its sender (unless set), time (seconds) and conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> mElems = new ArrayList<>();
    private String mSender = "";
    private long mTimestamp;
    private TIMConversation mConversation;

    /** Returns 0 when the element is added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        mElems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < mElems.size() ? mElems.get(i) : null;
    }

    public int getElementCount() {
        return mElems.size();
    }

    public long timestamp() {
        return mTimestamp;
    }

    public String getSender() {
        return mSender;
    }

    /** The sender to send as (the API server replacement sends as its admin); unset, the logged-in user. */
    public void setSender(String sender) {
        mSender = sender == null ? "" : sender;
    }

    public boolean isSelf() {
        String me = TIMManager.getInstance().getLoginUser();
        return !mSender.isEmpty() && mSender.equals(me);
    }

    public TIMConversation getConversation() {
        return mConversation;
    }

    /** Null until sent; the nickname is the sender's identifier (no profiles are kept). */
    public TIMUserProfile getSenderProfile() {
        return mConversation == null ? null : new TIMUserProfile(mSender, mSender);
    }

    void stamp(String sender, long timestamp, TIMConversation conversation) {
        mSender = sender;
        mTimestamp = timestamp;
        mConversation = conversation;
    }
}
