/*
 * Base RxJava subscriber that passes each onNext to onSuccess and turns each error into a toast
 * followed by onFailure; onCompleted does nothing.
 */
package com.nortevan.rainbow2c.net;

import android.support.annotation.MainThread;

import com.nortevan.rainbow2c.utils.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public abstract class CommonSubscriber <T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Timeouts, refused connections and unknown hosts get fixed messages, the last one through
        // showSafeToast; any other error shows its own message, which may be null.
        if (e instanceof SocketTimeoutException) {
            ToastUtils.showToast("请求超时，请检查您的网络状态");
        } else if (e instanceof ConnectException) {
            ToastUtils.showToast("网络中断，请检查您的网络状态");
        } else if (e instanceof UnknownHostException) {
            ToastUtils.showSafeToast("你的设备没有连接到网络，建议检查后重新尝试");
        } else {
            ToastUtils.showToast(e.getMessage());
        }
        onFailure(e);
    }

    @Override
    public void onNext(T t) {onSuccess(t);}

    @MainThread
    public void onFailure(Throwable e) {

    }
    @MainThread
    public abstract void onSuccess(T t);
}
