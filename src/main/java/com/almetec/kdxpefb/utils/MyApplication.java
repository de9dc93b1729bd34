/*
 * Application class that keeps the process-wide user state in statics and starts the app's
 * libraries. onCreate has to initialize Prefs before anything reads settings. It then attaches
 * RePlugin, stores ANDROID_ID in phoneInfo.imei, and only after that initializes PluginManager.
 * The static helpers read and change the current User. Signing out swaps in a fresh User, so code
 * that still holds the old object keeps its old values.
 */
package com.almetec.kdxpefb.utils;

import android.app.Application;
import android.provider.Settings;

import com.qihoo360.replugin.RePlugin;

import frame.prefs.Prefs;

public class MyApplication extends Application {

    /** The signed-in user; sign-in is not part of this app, so it starts signed out. */
    public static User user = new User();
    public static PhoneInfo phoneInfo = new PhoneInfo();
    public static DataConfig dataConfig = new DataConfig();
    public static Class<?> returnClassAfterPay;
    public static boolean isNewUser;

    public static class User {
        /**
         * Boxed, and it starts at 0, so code running while signed out still gets a non-null id.
         */
        public Long userId = 0L;
        public String nickname = "";
        public String headUrl = "";
        public String token = "";
        public double coins;
        public boolean vip;

        public Long getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public double getCoins() {
            return coins;
        }
    }

    public static class PhoneInfo {
        public String imei;
    }

    public static class DataConfig {
        public String getSignalingAccount() {
            // The signaling account is the user id as text, so it is "0" while signed out, as the
            // "login 0" lines in ImAndSignalingTest show.
            return String.valueOf(user.userId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        RePlugin.attach(this);
        phoneInfo.imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PluginManager.getInstance().init(this);
    }

    public static String getCity() {
        return PluginManager.getInstance().getConfig().getString("city", "");
    }

    public static Long getUserId_2() {
        return user.userId;
    }

    public static String getToken() {
        return user.token;
    }

    /**
     * The order matters: balance replaces the coins first, then added is applied and spent is
     * taken off. With balance 10, added 2 and spent 3 the result is 9. Any null argument is
     * skipped.
     */
    public static void refreshCurrentBalance(Double added, Double balance, Double spent) {
        if (balance != null) {
            user.coins = balance;
        }
        if (added != null) {
            user.coins += added;
        }
        if (spent != null) {
            user.coins -= spent;
        }
    }

    public static void loginOut() {
        user = new User();
    }

    public static boolean isActualVip() {
        return user.vip;
    }
}
