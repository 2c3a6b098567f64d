// Stand-in for the Tencent IM SDK (com.tencent TIM*): kind of message element.
package com.tencent;

public enum TIMElemType {
    Text,
    Custom,
    GroupSystem
}
