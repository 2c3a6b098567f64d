/*
 * Shared constants for the Tencent Cloud IM chat. They cover SDK settings, named send error codes,
 * a text length limit, in-app action strings, the description strings that tag each message kind,
 * and the parameter keys carried with those messages.
 */
package com.nortevan.rainbow2c.ui.TXIM;

public class TIMConstants {
    /*IM SDK*/
    public static final int ACCOUNT_TYPE = 0;
    public static final int SDK_APPID = 0;

    /*IM发送信息时的错误编码*/
    public static final int TEXT_MSG_FAILED_FOR_TOO_LONG = 85;
    public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;
    /**
     * Upper length allowed for one text message.
     */
    public static final int MAX_TEXT_MSG_LENGTH = 1024;

    /*Action字符串，用于程序内消息传递*/
    public static final String ACTION_SWITCH_VIDEO = "com.nortevan.rainbow2c.ACTION_SWITCH_VIDEO";
    public static final String ACTION_CAMERA_CLOSE_IN_LIVE = "com.nortevan.rainbow2c.ACTION_CAMERA_CLOSE_IN_LIVE";
    public static final String ACTION_CAMERA_OPEN_IN_LIVE = "com.nortevan.rainbow2c.ACTION_CAMERA_OPEN_IN_LIVE";
    public static final String ACTION_HOST_ENTER = "com.nortevan.rainbow2c.ACTION_HOST_ENTER";
    public static final String ACTION_HOST_LEAVE = "com.nortevan.rainbow2c.ACTION_HOST_LEAVE";

    /*IM信息发送时的Desc字串*/
    public static final String TIM_DESC_LIVE_START = "com.nortevan.rainbow2c.TIM_DESC_LIVE_START";
    public static final String TIM_DESC_LIVE_FINISH = "com.nortevan.rainbow2c.TIM_DESC_LIVE_FINISH";
    public static final String TIM_DESC_LIVE_NOTICE = "com.nortevan.rainbow2c.TIM_DESC_LIVE_NOTICE";
    public static final String TIM_DESC_SEND_GIFT = "com.nortevan.rainbow2c.TIM_DESC_SEND_GIFT";
    public static final String TIM_DESC_SEND_CHAT = "com.nortevan.rainbow2c.TIM_DESC_SEND_CHAT";
    public static final String TIM_DESC_USER_JOIN = "com.nortevan.rainbow2c.TIM_DESC_USER_JOIN";
    public static final String TIM_DESC_USER_LEAVE = "com.nortevan.rainbow2c.TIM_DESC_USER_LEAVE";
    public static final String TIM_DESC_USER_NUM = "com.nortevan.rainbow2c.TIM_DESC_USER_NUM";
    public static final String TIM_DESC_USER_KICKOUT = "com.nortevan.rainbow2c.TIM_DESC_USER_KICKOUT";
    public static final String TIM_DESC_USER_CHAT_ALLOW = "com.nortevan.rainbow2c.TIM_DESC_USER_CHAT_ALLOW";
    public static final String TIM_DESC_USER_CHAT_DENY = "com.nortevan.rainbow2c.TIM_DESC_USER_CHAT_DENY";

    /*IM信息发送时包含的传递参数Key字串*/
    public static final String TIM_KEY_LIVEID = "liveid";
    public static final String TIM_KEY_LIVE_TYPE = "livetype";
    public static final String TIM_KEY_RTMP = "rtmp";
    public static final String TIM_KEY_HLS = "hls";
    public static final String TIM_KEY_PASSPORT_ID = "passportid";
    public static final String TIM_KEY_TOKEN_ID = "tokenid";
    public static final String TIM_KEY_NICK_NAME = "nickname";
    public static final String TIM_KEY_AVATAR = "avatar";
    public static final String TIM_KEY_GIFT_NAME = "giftname";
    public static final String TIM_KEY_GIFT_ID = "giftid";
    public static final String TIM_KEY_GOLD = "gold";
    public static final String TIM_KEY_NUM = "num";
    public static final String TIM_KEY_GIFT_NUM = "giftnum";
    public static final String TIM_KEY_CONTENT = "content";
    public static final String TIM_KEY_IM_USER_ACCOUNT = "imuseruccount";
    public static final String TIM_KEY_NOTE = "note";
    public static final String TIM_KEY_DURATION = "duration";
    public static final String TIM_KEY_NOTICE = "notice";

    /**
     * The same prefix appears literally in the action and description strings above.
     */
    private static final String PACKAGE = "com.nortevan.rainbow2c";

}
