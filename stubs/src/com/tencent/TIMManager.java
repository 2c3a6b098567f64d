// Stand-in for the Tencent IM SDK (com.tencent TIM*): the IM service kept in this process. Login always
// succeeds and records the user; conversations keep their messages here, and every message sent in any
// conversation reaches every registered TIMMessageListener, but one the logged-in user sent. All callbacks
// run on the main looper.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> mConversations = new HashMap<>();
    private final Map<String, List<TIMMessage>> mHistories = new HashMap<>();
    private volatile String mLoginUser;
    private Context mContext;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * sdkAppId and accountType are ignored in this stub; the SDK uses them to set up its service.
     */
    public void init(Context context, int sdkAppId, String accountType) {
        mContext = context;
    }

    /**
     * No server checks userSig or sdkAppId here, so login never fails, unlike the SDK, which can
     * report onError.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        mLoginUser = user.getIdentifier();
        postToMain(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void logout() {
        mLoginUser = null;
    }

    /** The identifier of the logged-in user, or null. */
    public String getLoginUser() {
        return mLoginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            mConversations.put(key, conversation);
        }
        return conversation;
    }

    public void addMessageListener(TIMMessageListener listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The listener gets onConnected once, posted at once, and never onDisconnected, unlike the
     * SDK, which calls it as the connection changes.
     */
    public void setConnectionListener(final TIMConnListener listener) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    synchronized void store(TIMConversation conversation, TIMMessage msg) {
        String key = conversation.getType() + "/" + conversation.getPeer();
        List<TIMMessage> history = mHistories.get(key);
        if (history == null) {
            history = new ArrayList<>();
            mHistories.put(key, history);
        }
        history.add(msg);
    }

    synchronized List<TIMMessage> history(TIMConversation conversation, int count, TIMMessage last) {
        List<TIMMessage> history = mHistories.get(conversation.getType() + "/" + conversation.getPeer());
        List<TIMMessage> result = new ArrayList<>();
        if (history == null) {
            return result;
        }
        int end = last == null ? history.size() : history.indexOf(last);
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(history.get(i));
        }
        return result;
    }

    void deliver(final TIMMessage msg) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : mListeners) {
                    listener.onNewMessages(new ArrayList<>(Collections.singletonList(msg)));
                }
            }
        });
    }

    void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
