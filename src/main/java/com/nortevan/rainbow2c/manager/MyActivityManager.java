/*
 * Enum singleton holding a weak reference to one Activity, so that activity can still be
 * garbage-collected; getCurrentActivity returns null before any set or after collection.
 */
package com.nortevan.rainbow2c.manager;

import android.app.Activity;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * 记录当前的Activity
 */
public enum MyActivityManager {
  INSTANCE;
  private WeakReference<Activity> mCurrentActivityRef;

  @Nullable
  public Activity getCurrentActivity() {
    if (mCurrentActivityRef != null) {
      return mCurrentActivityRef.get();
    }
    return null;
  }

  public void setCurrentActivity(Activity activity) {
    mCurrentActivityRef = new WeakReference<>(activity);
  }
}
