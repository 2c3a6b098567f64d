// Stand-in for the JPush SDK's JPushInterface: init does nothing; the constants are the intent actions
// and extra keys of the push broadcasts that receiver.JPushReceiver handles (values of our own).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = "push.registration_id";
    public static final String EXTRA_MESSAGE = "push.message";
    public static final String EXTRA_NOTIFICATION_ID = "push.notification_id";
    public static final String EXTRA_EXTRA = "push.extra";
    public static final String EXTRA_CONNECTION_CHANGE = "push.connected";
    public static final String EXTRA_TITLE = "push.title";

    public static void init(Context context) {
    }
}
