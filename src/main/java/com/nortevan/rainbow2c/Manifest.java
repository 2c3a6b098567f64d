/*
 * Permission name constants: the platform WRITE_APN_SETTINGS permission and an app-scoped
 * JPUSH_MESSAGE permission string.
 */
package com.nortevan.rainbow2c;

public final class Manifest {
  public static final class permission {
    public static final String WRITE_APN_SETTINGS="android.permission.WRITE_APN_SETTINGS";
    public static final String JPUSH_MESSAGE="com.nortevan.rainbow2c.permission.JPUSH_MESSAGE";
  }
}
