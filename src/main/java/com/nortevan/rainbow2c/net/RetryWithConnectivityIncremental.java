package com.nortevan.rainbow2c.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 无网络时重试：每次等待时间递增timeoutIncrement，最长maxTimeout；有网络或其他错误时直接失败
 */
public class RetryWithConnectivityIncremental implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final Context mContext;
    private final int mMaxTimeout;
    private final int mTimeoutIncrement;
    private final TimeUnit mUnit;
    private int mTimeout;

    public RetryWithConnectivityIncremental(Context context, int maxTimeout, int timeoutIncrement, TimeUnit unit) {
        mContext = context;
        mMaxTimeout = maxTimeout;
        mTimeoutIncrement = timeoutIncrement;
        mUnit = unit;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable error) {
                if (!(error instanceof IOException) || isConnected()) {
                    return Observable.error(error);
                }
                mTimeout = Math.min(mTimeout + mTimeoutIncrement, mMaxTimeout);
                return Observable.timer(mTimeout, mUnit);
            }
        });
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
