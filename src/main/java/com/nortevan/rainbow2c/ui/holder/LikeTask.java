/*
 * Batches like taps for one IM account. setLike only counts taps, and a Timer fires every interval
 * milliseconds, sending the count gathered since the last run to the live service on a new thread
 * and then resetting it. The reply is stored in result, and a logging Runnable is posted to the
 * constructing thread's Handler. start is meant to run once after construction; stop cancels the
 * Timer and drops it.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.os.Handler;

import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class LikeTask {
    Timer timer;
    boolean result;
    int zanNum = 0;
    /**
     * Period in milliseconds; the constructor always overwrites this default.
     */
    int interval = 5000;

    private String imAccount;
    private Handler mHandler;
    Runnable logResult = new Runnable() {
        @Override
        public void run() {
            if (result) {
                Timber.e("点赞成功");
            }
        }
    };

    public LikeTask(int interval, String imAccount) {
        this.interval = interval;
        // new Handler() attaches to the creating thread's Looper, so the constructor must run on a
        // thread with a Looper; logResult is posted there.
        this.mHandler = new Handler();
        this.timer = new Timer();
        this.imAccount = imAccount;
    }

    public void start() {
        // The first run is immediate, and later runs follow every interval milliseconds.
        timer.schedule(new LikeTimerTask(), 0, interval);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    public void setLike() {
        zanNum++;

    }


    // Sends the likes collected since the last run, then resets the counter
    class LikeTimerTask extends TimerTask {
        @Override
        public void run() {
            // Empty rounds send nothing. num captures the count before the reset below, e.g. three
            // setLike calls in one period produce one request with num 3.
            if (zanNum == 0) return;
            final int num = zanNum;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    ApiFactory
                            .getLiveService()
                            .setLike(imAccount, num)
                            .compose(new CommonTransformer<Boolean>())
                            .subscribe(new CommonSubscriber<Boolean>() {
                                @Override
                                public void onSuccess(Boolean isLike) {
                                    result = isLike;
                                }
                            });
                    mHandler.post(logResult);
                }
            }.start();
            zanNum = 0;
        }
    }
}
