/*
 * Stand-in for the live-video plug-in maker's host SDK (not served): reads settings; an empty
 * file name is the app's default SharedPreferences file.
 */
package com.boblive.host.utils.common;

import android.content.Context;

public class SharedPreferencesUtils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static String getString(String key, String defValue, String spName) {
        String name = spName.isEmpty() ? context.getPackageName() + "_preferences" : spName;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
