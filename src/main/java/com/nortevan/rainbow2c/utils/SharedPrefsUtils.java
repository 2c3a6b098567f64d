package com.nortevan.rainbow2c.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 专用于操作首选项的unit，一般用于读取与存储关于用户操作的一系列数据，默认存储在文件中
 */

public class SharedPrefsUtils {

    /**
     * Every value lives in one private preferences file under this fixed name. Renaming it leaves
     * previously saved values unreadable.
     */
    private static SharedPreferences getSharedPreferences() {
        return AppUtils.getAppContext().getSharedPreferences("com.nortevan.rblibrary.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    /** * 保存数据至文件
     * @param prefName 数据名
     * @param value 数据值*/
    public static void setStringPreferences(String prefName, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        getEditor().putString(prefName, value).apply();
    }

    /**保存Int型数据到文件
     * @param prefName 数据名
     * @param value 数据值*/
    public static void setIntPreferences(String prefName, int value) {
        getEditor().putInt(prefName, value).apply();
    }

    /**读取文件中的Int型数据
     * @param prefName 数据名*/
    public static int getIntPreferences(String prefName) {
        // A missing key returns 0, which cannot be told apart from a stored 0.
        return getSharedPreferences().getInt(prefName, 0);
    }


    /**读取文件中的String型数据
     * @param prefName 数据名*/
    public static String getStringPreferences(String prefName) {
        return getSharedPreferences().getString(prefName, "");
    }

    /**读取文件中的Boolean型数据
     * @param prefName 数据名*/
    public static boolean getBooleanPreferences(String prefName) {
        // A missing key returns true, not false, so flags read before being set count as on.
        return getSharedPreferences().getBoolean(prefName, true);
    }

    /**保存Boolean型数据到文件
     * @param prefName 数据名
     * @param value 数据值*/
    public static void setBooleanPreferences(String prefName, boolean value) {
        getEditor().putBoolean(prefName, value).apply();
    }

    /**读取数据集
     * @param prefName 数据名*/
    public static Set<String> getStringSetPreferences(String prefName) {
        // A missing key returns a new empty set. A set returned for a stored key should not be
        // changed in place; save a new set instead.
        return getSharedPreferences().getStringSet(prefName, new HashSet<String>());
    }

    /** 保存数据集
     * @param prefName  数据名
     * @param stringSet 数据集合*/
    public static void setStringSetPreferences(String prefName, Set<String> stringSet) {
        getEditor().putStringSet(prefName, stringSet).apply();
    }

    public static void removeKey(String keyname){
        getEditor().remove(keyname).apply();
    }
}
