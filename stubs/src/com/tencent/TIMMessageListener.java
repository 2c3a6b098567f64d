// Stand-in for the Tencent IM SDK (com.tencent TIM*): receives the messages sent in this process.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
