// Stand-in for the Tencent IM SDK (com.tencent TIM*): a conversation in this process. sendMessage may be
// called from any thread; its callback and the listeners' onNewMessages run on the main looper.
package com.tencent;

import java.util.List;

public class TIMConversation {
    private final TIMConversationType mType;
    private final String mPeer;

    TIMConversation(TIMConversationType type, String peer) {
        mType = type;
        mPeer = peer;
    }

    public String getPeer() {
        return mPeer;
    }

    public TIMConversationType getType() {
        return mType;
    }

    /**
     * Stamps the message, keeps it in this conversation's history and delivers it to every listener,
     * unless the logged-in user sent it: as with the SDK, a sender reads its own message back with getMessage.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        String sender = msg.getSender().isEmpty() ? manager.getLoginUser() : msg.getSender();
        msg.stamp(sender == null ? "" : sender, System.currentTimeMillis() / 1000, this);
        manager.store(this, msg);
        manager.postToMain(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess(msg);
                }
            }
        });
        if (!msg.isSelf()) {
            manager.deliver(msg);
        }
    }

    /** The latest count messages, newest first; with last given, those older than it. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> msgs = TIMManager.getInstance().history(this, count, last);
        TIMManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msgs);
            }
        });
    }

    /** The latest count messages kept here, newest first, at once (the SDK's local cache). */
    public List<TIMMessage> getLastMsgs(long count) {
        return TIMManager.getInstance().history(this, (int) Math.min(count, Integer.MAX_VALUE), null);
    }

    public void setReadMessage(TIMMessage msg) {
    }
}
