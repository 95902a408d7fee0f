/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every setter opens its
 * own editor and commits it at once. The getters return the caller's default, or a fixed one, when
 * a key is absent.
 */
package com.bramedor.yy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于SharedPreferences的配置存取
 */
public class Preferences {

    private SharedPreferences preferences;

    private final String fileName = "wowenwenyy.cfg";

    public Preferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's user ID.
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putInt2(String key, int val) {
        // commit() writes to storage on the calling thread before returning; its success flag is
        // discarded.
        preferences.edit().putInt(key, val).commit();
    }

    public void putLong2(String key, long val) {
        preferences.edit().putLong(key, val).commit();
    }

    public void putString2(String key, String val) {
        preferences.edit().putString(key, val).commit();
    }

    public void putBoolean2(String key, boolean val) {
        preferences.edit().putBoolean(key, val).commit();
    }

    /** Same as putString2 (the share screen's name). */
    public void put(String key, String val) {
        putString2(key, val);
    }

    /** Same as putBoolean2 (the share screen's name). */
    public void put(String key, boolean val) {
        putBoolean2(key, val);
    }

    public boolean contains(String key) {

        return preferences.contains(key);
    }

    public int getInt(String key, int defaultVal) {
        // Reading a key that was stored under another type throws ClassCastException.
        return preferences.getInt(key, defaultVal);
    }

    public long getLong(String key, long defaultVal) {

        return preferences.getLong(key, defaultVal);
    }

    public String getString(String key, String defaultVal) {
        return preferences.getString(key, defaultVal);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return preferences.getBoolean(key, defaultVal);
    }

    public String getStringOrEmpty(String key) {
        return preferences.getString(key, "");
    }

    public int getIntOrMinusOne(String key) {
        // -1 is the missing-key default, so a stored -1 cannot be told apart from an absent key.
        return preferences.getInt(key, -1);
    }

    public long getLongOrMinusOne(String key) {
        return preferences.getLong(key, -1);
    }

}
