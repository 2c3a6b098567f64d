/*
 * Handles JPush broadcasts. Most actions are only logged. A custom message is parsed from its JSON
 * extras into a Message, tagged with a numeric type and category, and timestamped. It is then
 * posted on EventBus, saved through MessageDao and shown as a system notification. onReceive
 * refreshes the notification manager and lazily builds one shared notification builder before it
 * dispatches, so processCustomMessage and showNotification depend on both being set. While
 * MainActivity reports it is in the foreground, the raw message text is also rebroadcast.
 */
package com.nortevan.rainbow2c.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonSyntaxException;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.Message;
import com.nortevan.rainbow2c.dao.MessageDao;
import com.nortevan.rainbow2c.ui.activity.MainActivity;
import com.nortevan.rainbow2c.utils.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 极光推送的广播接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Category strings as they arrive in the message text; processCustomMessage and
     * showNotification both switch on them.
     */
    private static final String SYSTEMS = "system";
    private static final String QUESTION = "question";
    private static final String QUESTION_ANSWER = "question-answer";
    private static final String QUESTION_ADD = "question-add";

    /**
     * Values stored in Message.messageType for the four categories above, e.g. "question-answer"
     * becomes 3.
     */
    private final int MESSAGE_TYPE_SYSTEM = 1;
    private final int MESSAGE_TYPE_QUESTION = 2;
    private final int MESSAGE_TYPE_QUESTION_ANSWER = 3;
    private final int MESSAGE_TYPE_QUESTION_ADD = 4;
    /**
     * Shared between calls: it is created only once per receiver instance, and showNotification
     * overwrites its title, text and content intent each time.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Fetched on every broadcast, before dispatch, because showNotification posts through it.
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //通知栏消息
        if (mBuilder == null) {
            // Icon, large icon, auto cancel and default sound are set only here, so every later
            // notification from this builder keeps them.
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        // Only ACTION_MESSAGE_RECEIVED leads to storage and a notification; every other branch
        // just logs.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Timber.d("[MyReceiver] 接收Registration Id : %s", regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Reads false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Builds a readable dump of every bundle entry and reads each known key with its real type:
     * the notification id as an int, the connection flag as a boolean, and the extras JSON
     * expanded into one line per field. All other keys are read as strings, and the result is also
     * logged.
     */
    private static String  printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                String myExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // Null or empty extras add nothing for this key, and the loop moves on to the next
                // one.
                if (myExtra == null || myExtra.isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(myExtra);
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        Timber.e("自定义的极光推送的接收器" + sb.toString());
        return sb.toString();
    }

    /**
     * The message text carries the category name, and the extras carry the JSON body of the
     * Message.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        //获取自定义消息内容
        String messageCategory = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        //消息的extras
        String jsonExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        //通知的标题
        String title;
        Message messageEntity = null;
        // A JsonSyntaxException is swallowed and leaves messageEntity null, so nothing is posted,
        // stored or shown.
        try {
            messageEntity = GsonUtils.fromJson(jsonExtras, Message.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (messageEntity != null) {
            // A category outside the four known ones keeps whatever messageType the JSON gave it.
            switch (messageCategory) {
                case QUESTION:
                    messageEntity.messageType = MESSAGE_TYPE_QUESTION;
                    break;
                case QUESTION_ANSWER:
                    messageEntity.messageType = MESSAGE_TYPE_QUESTION_ANSWER;
                    break;
                case QUESTION_ADD:
                    messageEntity.messageType = MESSAGE_TYPE_QUESTION_ADD;
                    break;
                case SYSTEMS:
                    messageEntity.messageType = MESSAGE_TYPE_SYSTEM;
                    break;
            }
            messageEntity.category = messageCategory;
            // createTime is the local receive time formatted as yyyy-MM-dd HH:mm:ss, not a time
            // taken from the push payload.
            messageEntity.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            // Subscribers get the object first; the same instance is then saved and displayed.
            EventBus.getDefault().post(messageEntity);
            MessageDao messageDao = new MessageDao(context);
            messageDao.addMessage(messageEntity);
            title = bundle.getString(JPushInterface.EXTRA_TITLE);
            showNotification(context, messageCategory, title, messageEntity);

            // The raw message text is rebroadcast with the MESSAGE_RECEIVED action only while
            // MainActivity is in the foreground.
            if (MainActivity.isForeground) {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                msgIntent.putExtra("message", message);
                context.sendBroadcast(msgIntent);
            }
        }
    }

    /**
     * synchronized because it mutates the shared mBuilder instance field.
     */
    private synchronized void showNotification(Context context, String messageCategory, String title, Message messageEntity) {
        mBuilder.setContentTitle(title);
        final Intent intent = new Intent();
        // notifyId stays -1, so each new notification replaces the previous one in the status bar.
        int notifyId = -1;
        Class<?> clazz;
        //如果程序没有启动
        if (!MainActivity.isActive) {
            // When MainActivity is not active, a tap opens it on tab index 2, and no content text
            // is set in this branch.
            clazz = MainActivity.class;
            //打开指定的tab
            intent.putExtra(MainActivity.EXTRA_TAB_INDEX, 2);
        } else {
            // Maps the category to 0 through 3 so the next switch can pick the text; an unknown
            // category keeps -1 and reaches default.
            int  intMessageCategory = -1;
          switch (messageCategory) {
              case QUESTION:
                                    intMessageCategory = 0;
                                    break;
              case QUESTION_ANSWER:
                                     intMessageCategory = 1;
                                     break;
              case QUESTION_ADD:
                                     intMessageCategory = 2;
                                     break;
              case SYSTEMS:
                                    intMessageCategory = 3;
                                    break;
          }
            // Each case's equals check matches the same string that produced its index, so every
            // case breaks on its own. For example, "system" gives 3, sets the text from content
            // and breaks, while the three question kinds use qdescription.
            switch (intMessageCategory) {
                case 0:
                if (QUESTION.equals(messageCategory)) {
                    Timber.e("QUESTION" + messageCategory);
                    mBuilder.setContentText(messageEntity.qdescription);
                    clazz = MainActivity.class;
                    break;
                }
                case 1:
                if (QUESTION_ANSWER.equals(messageCategory)) {
                    Timber.e("QUESTION_ANSWER" + messageCategory);
                    mBuilder.setContentText(messageEntity.qdescription);
                    clazz = MainActivity.class;
                    break;
                }
                case 2:

                if (QUESTION_ADD.equals(messageCategory)) {
                    Timber.e("QUESTION_ADD" + messageCategory);
                    mBuilder.setContentText(messageEntity.qdescription);
                    clazz = MainActivity.class;
                    break;
                }

                case 3:
                if (SYSTEMS.equals(messageCategory)) {
                    Timber.e("SYSTEM" + messageCategory);
                    mBuilder.setContentText(messageEntity.content);
                    clazz = MainActivity.class;
                    break;
                }
                default:
                    clazz = MainActivity.class;
                    break;
            }
        }
        // Every branch targets MainActivity. FLAG_ACTIVITY_NEW_TASK is needed because the activity
        // is started from outside an activity context.
        intent.setClass(context, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //创建PendingItent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        mNotifyManager.notify(notifyId, mBuilder.build());
    }
}
