/*
 * Countdown for a resend button: each tick disables the TextView and shows the remaining whole
 * seconds, and finishing enables it again with "重新获取". The caller must call start().
 */
package com.nortevan.rainbow2c.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中不可点击并显示剩余秒数
 */
public class TimeCountUtils extends CountDownTimer {
    private final TextView mView;

    public TimeCountUtils(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        mView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setEnabled(false);
        // Integer division rounds down: 59,500 ms left shows "59秒".
        mView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        mView.setEnabled(true);
        mView.setText("重新获取");
    }
}
