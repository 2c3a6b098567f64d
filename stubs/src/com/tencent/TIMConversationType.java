// Stand-in for the Tencent IM SDK (com.tencent TIM*): kind of conversation.
package com.tencent;

public enum TIMConversationType {
    C2C,
    Group
}
