// Stand-in for the UMeng social SDK (com.umeng.socialize): the platforms the app signs in and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
