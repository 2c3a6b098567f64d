/*
 * Shows a day, hour, minute and second countdown as eight single-digit TextViews in the digital-7
 * font. addTime or setTime writes the starting digits. start() runs a Timer that sends a Handler
 * message each second, and the Handler calls countDown on the thread that built the view.
 * countDown treats the displayed text as the state: it decrements the seconds digit and borrows
 * leftward through the other digits. When every digit was already zero, it opens the live room for
 * liveId, finishes the hosting activity and stops the timer.
 */
package com.nortevan.rainbow2c.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.ui.activity.LivePlayActivity;
import com.nortevan.rainbow2c.ui.activity.MasterBespeakActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class CountDownTimerView extends LinearLayout {
    private static final String FONT_DIGITAL_7 = "fonts" + File.separator + "digital-7.ttf";
    /**
     * Set to true only when the countdown completes; nothing in this class resets it.
     */
    public boolean isFinished = false; // 判断定时器是否结束，默认没结束
    private Context context;
    private TextView tv_hour_decade, tv_hour_unit, tv_day_decade, tv_day_unit,
            tv_min_decade, tv_min_unit,
            tv_sec_decade, tv_sec_unit;
    /**
     * Digit values that setTime computes for timeClean; countDown never updates them and works on
     * the TextView text instead.
     */
    private int day_decade, day_unit, hour_decade, hour_unit, min_decade, min_unit, sec_decade, sec_unit; //十位、个位
    private Timer timer; //定时器

    private int day = 0, hour = 0, min = 0, sec = 0;

    /**
     * Passed to LivePlayActivity.start on completion; it stays 0 if setLiveId is never called.
     */
    private long liveId;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_countdowntimers, this);
        //拿到所有上面的控件，让其在下面更改时间的地方能够直接改
        //小时
        tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
        //天
        tv_day_decade = (TextView) view.findViewById(R.id.tv_day_decade);
        tv_day_unit = (TextView) view.findViewById(R.id.tv_day_unit);
        //分
        tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
        tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
        //秒
        tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);

        TextView dian1 = (TextView) view.findViewById(R.id.dian1);
        TextView dian2 = (TextView) view.findViewById(R.id.dian2);
        TextView dian3 = (TextView) view.findViewById(R.id.dian3);

        //更新时间样式，由于要样式好看，所以用Assets/fonts的ttf文件，下面步骤就是取出ttf赋值给textview
        AssetManager mgr = context.getAssets();
        Typeface font = Typeface.createFromAsset(mgr, FONT_DIGITAL_7);  //读取ttf文件
        tv_hour_decade.setTypeface(font);   //将字体赋予textview
        tv_hour_unit.setTypeface(font);
        tv_min_decade.setTypeface(font);
        tv_min_unit.setTypeface(font);
        tv_sec_decade.setTypeface(font);
        tv_sec_unit.setTypeface(font);
        tv_day_decade.setTypeface(font);
        tv_day_unit.setTypeface(font);
        dian1.setTypeface(font);
        dian2.setTypeface(font);
        dian3.setTypeface(font);
    }

    public void setLiveId(long liveId){
        this.liveId = liveId;
    }

    /**
     * The no-arg Handler binds to the Looper of the thread that constructs the view, so countDown
     * touches the TextViews on that thread rather than on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    /**
     * 开始定时器
     */
    public void start() {
        // The null check keeps repeated start calls from adding a second Timer. With a delay of 0,
        // the first decrement happens right away.
        if(timer == null){
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * 停止定时器
     */
    public void stop(){
        if(timer != null ){
            timer.cancel();
            // Clearing the field lets a later start() create a new Timer, because a cancelled
            // Timer cannot schedule again.
            timer = null;
        }
    }

    /**
     * 添加时间
     * @param time
     * 参数为剩余秒数
     */
    public void addTime(int time){
        //获取剩余天数
        int days = time / 60 / 60 / 24;
        // Both log calls only write to logcat; the day count passed to setTime comes from
        // totalHour below.
        Log.e("小时", days + "");
        Log.e("小时", time % 24 + "");
        //获取剩余秒钟
        int sec = time % 60;
        // Example: 90061 seconds gives sec 1, totalMin 1501, min 1, totalHour 25, hour 1 and day
        // 1, so the display reads 01 01 01 01.
        int totalMin = time / 60;
        //获取剩余分钟
        int min = totalMin % 60;
        int totalHour = totalMin / 60;
        //获取剩余小时
        int hour = totalHour % 24;
        int day = totalHour / 24;
        setTime(day, hour, min, sec);
    }


    /**
     * 通过比如，三小时四十分，就是-'3'-'4'-
     *
     * @param day  天
     * @param hour 小时
     * @param min  分钟
     * @param sec  秒
     */
    public void setTime(int day,int hour, int min, int sec) {
        // Values outside these ranges throw before any field changes, so addTime supports at most
        // 364 days, because day is checked against 365.
        if (hour >= 24 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0 || day >= 365 || day < 0) {
            throw new RuntimeException("Time format is error,please check out your code");
        }
        // Each field splits into tens and units, for example hour 7 gives hour_decade 0 and
        // hour_unit 7.
        day_decade = day / 10;
        day_unit = day - (day_decade * 10);
        hour_decade = hour / 10;
        hour_unit = hour - (hour_decade * 10);
        min_decade = min / 10;
        min_unit = min - (min_decade * 10);
        sec_decade = sec / 10;
        sec_unit = sec - (sec_decade * 10);
        timeClean();
    }


    /**
     * 把时间赋值给textView,注意在实例化对象之后才调用该方法，不然会出错
     */
    private void timeClean() {
        tv_day_decade.setText(day_decade + "");
        tv_day_unit.setText(day_unit + "");
        tv_hour_decade.setText(hour_decade + "");
        tv_hour_unit.setText(hour_unit + "");
        tv_min_decade.setText(min_decade + "");
        tv_min_unit.setText(min_unit + "");
        tv_sec_decade.setText(sec_decade + "");
        tv_sec_unit.setText(sec_unit + "");
    }


    /**
     * The && chain short-circuits, so each digit is decremented only when every digit to its right
     * wrapped. Example: 00 01 00 00 becomes 00 00 59 59, stopping at the hours unit, which goes 1
     * to 0 without a borrow. The whole chain is true only when every digit was 0 before this tick.
     */
    public Boolean countDown() {
        if (isCarry4Unit(tv_sec_unit)
                && isCarry4Decade(tv_sec_decade)
                && isCarry4Unit(tv_min_unit)
                && isCarry4Decade(tv_min_decade)
                && isDay4Unit(tv_hour_unit)
                && isDay4Decade(tv_hour_decade)
                && isCarry4Unit(tv_day_unit)
                && isDay4Decade(tv_day_decade)) {
                //所有位都已减到0，下面用来终止定时器的操作
                isFinished = true;
                tv_day_decade.setText("0");
                tv_day_unit.setText("0");
                tv_hour_decade.setText("0");
                tv_hour_unit.setText("0");
                tv_min_decade.setText("0");
                tv_min_unit.setText("0");
                tv_sec_decade.setText("0");
                tv_sec_unit.setText("0");
                //跳转直播间
                LivePlayActivity.start(liveId);
                // This cast throws ClassCastException unless the view was inflated with a
                // MasterBespeakActivity context.
                MasterBespeakActivity masterBespeakActivity = (MasterBespeakActivity) context;
                masterBespeakActivity.finish();
                stop();
            // Both branches return false, so callers learn about completion from isFinished.
            return false;
        } else return false;
    }

    /**
     * 是否进位，（十位每隔6，个位每隔10，其实不是隔，当为0，就进位）
     * 此方法含义，对tv把值减一，返回true为需要进位，false为不进位
     *
     * @param tv 十位数
     */
    private boolean isCarry4Decade(TextView tv) {
        // Integer.valueOf parses the displayed text, so any non-numeric text in these views throws
        // NumberFormatException.
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            // Seconds and minutes tens digits wrap from 0 to 5, giving a span of 59 after the
            // units digit wraps to 9.
            time = 5;
            tv.setText(time + "");
            return true;
        } else {
            tv.setText(time + "");
            return false;
        }
    }

    /**
     * 是否进位，（十位每隔6，个位每隔10，其实不是隔，当为0，就进位）
     * 此方法含义，对tv把值减一，返回true为需要进位，false为不进位
     *
     * @param tv 个位数
     */
    private boolean isCarry4Unit(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            time = 9;
            tv.setText(time + "");
            return true;
        } else {
            tv.setText(time + "");
            return false;
        }
    }

    //以下两个方法是判断天是否减为0
    private boolean isDay4Unit(TextView tv){
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            // Wraps to 9 while the hours tens digit can lend, so 10 becomes 09. From hour 00 it
            // wraps to 3, and together with isDay4Decade wrapping to 2 a borrow displays 23.
            time = "0".equals(tv_hour_decade.getText().toString()) ? 3 : 9;
            tv.setText(time + "");
            return true;
        } else {
            tv.setText(time + "");
            return false;
        }
    }

    /**
     * Used for both the hours tens and the days tens digit; it wraps from 0 to 2 and reports a
     * borrow.
     */
    private boolean isDay4Decade(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            time = 2;
            tv.setText(time + "");
            return true;
        } else {
            tv.setText(time + "");
            return false;
        }
    }


}
