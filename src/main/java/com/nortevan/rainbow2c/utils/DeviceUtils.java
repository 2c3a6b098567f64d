/*
 * Returns a per-install device key: the stored value if there is one, otherwise a new random UUID
 * that is saved and returned.
 */
package com.nortevan.rainbow2c.utils;

import android.text.TextUtils;

import com.nortevan.rainbow2c.manager.SharedPrefsManager;

import java.util.UUID;

/**
 * 设备标识：首次生成后保存在首选项里
 */
public class DeviceUtils {

    public static String getDeviceKey() {
        String key = SharedPrefsManager.getDeviceKey();
        // isEmpty also treats null as missing, so a key is generated on first use.
        if (TextUtils.isEmpty(key)) {
            key = UUID.randomUUID().toString();
            SharedPrefsManager.setDeviceKey(key);
        }
        return key;
    }
}
