// Stand-in for the Tencent IM SDK (com.tencent TIM*): group membership in this process. A group comes to
// be on its first join; joining always succeeds, quitting succeeds for a member. Callbacks run on the
// main looper.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Set<String> mJoined = new HashSet<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, final TIMCallBack cb) {
        synchronized (mJoined) {
            mJoined.add(groupId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void quitGroup(String groupId, final TIMCallBack cb) {
        final boolean wasMember;
        synchronized (mJoined) {
            wasMember = mJoined.remove(groupId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (wasMember) {
                    cb.onSuccess();
                } else {
                    cb.onError(10007, "not a member of this group");
                }
            }
        });
    }
}
