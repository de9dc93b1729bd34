/*
 * Stand-in for the live-video plug-in maker's host SDK (not served): the config shared by host
 * and plug-in, kept in SharedPreferences.
 */
package com.boblive.host.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    private final SharedPreferences preferences;

    public Config(Context context) {
        preferences = context.getSharedPreferences("host_config", Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
