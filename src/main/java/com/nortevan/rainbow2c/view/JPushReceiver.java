/*
 * Receives broadcasts registered for this receiver and does nothing with them, since onReceive is
 * empty.
 */
package com.nortevan.rainbow2c.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Description: 极光推送
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
