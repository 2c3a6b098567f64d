/*
 * Static wrappers that map each setting to a fixed SharedPrefsUtils key: device_key, access_token,
 * account_data, user_history, first_start_up and jpush_alias. AccountManager reads and writes the
 * token and account data entries; values are strings except the user history string set and the
 * first-start flag.
 */
package com.nortevan.rainbow2c.manager;

import com.nortevan.rainbow2c.utils.SharedPrefsUtils;

import java.util.Set;

/**
 * 保存一些用户的偏好设置
 */

public class SharedPrefsManager {
    /**
     * 设备Id
     */
    public static void setDeviceKey(String deviceKey) {
        SharedPrefsUtils.setStringPreferences("device_key", deviceKey);
    }

    public static String getDeviceKey() {
        return SharedPrefsUtils.getStringPreferences("device_key");
    }

    /**
     * authToken
     */
    public static String getAccessToken() {
        return SharedPrefsUtils.getStringPreferences("access_token");
    }

    public static void setAccessToken(String accessToken) {
        SharedPrefsUtils.setStringPreferences("access_token", accessToken);
    }

    /**
     * 用户信息
     */
    public static void setAccountData(String accountData) {
        SharedPrefsUtils.setStringPreferences("account_data", accountData);
    }

    public static String getAccountData() {
        return SharedPrefsUtils.getStringPreferences("account_data");
    }

    public static Set<String> getHistoryUsers() {
        return SharedPrefsUtils.getStringSetPreferences("user_history");
    }

    public static void addHistoryUser(String username) {
        // Reads, adds to and writes back the whole set; adding a name already present leaves the
        // set unchanged but still rewrites it.
        Set<String> users = getHistoryUsers();
        users.add(username);
        SharedPrefsUtils.setStringSetPreferences("user_history", users);
    }

    public static boolean getFirstStartUp() {
        return SharedPrefsUtils.getBooleanPreferences("first_start_up");
    }

    public static void setFirstStartUp(boolean firstStartUp) {
        SharedPrefsUtils.setBooleanPreferences("first_start_up", firstStartUp);
    }

    /**
     * Stores an alias string; AccountManager.updateAccount calls AppUtils.setJPushAlias rather
     * than this method.
     */
    public static void setJPushAlias(String alias) {
        SharedPrefsUtils.setStringPreferences("jpush_alias", alias);
    }

    public static String getJPushAlias() {
        return SharedPrefsUtils.getStringPreferences("jpush_alias");
    }
}
