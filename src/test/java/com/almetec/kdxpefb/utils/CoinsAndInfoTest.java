/*
 * Exercises PluginManager's answers about payment, coins, VIP, gifts and the device, with
 * Robolectric shadows faking the system services. Both tests share the PluginManager singleton and
 * MyApplication's statics, so state that one test sets can carry over into the other.
 */
package com.almetec.kdxpefb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.almetec.kdxpefb.module.calling.activity.VideoGiftActivity;
import com.almetec.kdxpefb.module.pay.activity.RechargeVoiceActivity;
import com.almetec.kdxpefb.module.user.activity.OthersHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import frame.prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class CoinsAndInfoTest {
    private final PluginManager pluginManager = PluginManager.getInstance();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void rechargeGiftsCoinsAndVip() {
        OthersHomeActivity activity = Robolectric.setupActivity(OthersHomeActivity.class);
        // The recharge entry and the video-pay entry must behave the same way, so one loop checks
        // both.
        for (int screen = 0; screen < 2; screen++) {
            // Set again on every pass because opening a pay screen leaves returnClassAfterPay
            // null, as the assertion below checks.
            MyApplication.returnClassAfterPay = OthersHomeActivity.class;
            if (screen == 0) {
                pluginManager.openRechargeActivity(activity, 1);
            } else {
                pluginManager.openVideoPayActivity(activity, new Bundle());
            }
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(RechargeVoiceActivity.class.getName(), intent.getComponent().getClassName());
            // The return class travels to the pay screen as an int extra rather than as a Class.
            assertEquals(3, intent.getIntExtra("int_jump_class_after_buy_coin_success", 0));
            assertNull(MyApplication.returnClassAfterPay);
        }
        // isRechargeSuccess reads and clears the TalkBuyCoinSuccess flag: false before the flag is
        // set, true once after it is set, then false again.
        assertFalse(pluginManager.isRechargeSuccess());
        Prefs.putBoolean("TalkBuyCoinSuccess", true);
        assertTrue(pluginManager.isRechargeSuccess());
        assertFalse(pluginManager.isRechargeSuccess());

        // Expecting 3.5 from 5.5 followed by -2 means the calls add to the balance, and that the
        // balance starts this test at 0.
        pluginManager.setUserCoins(5.5);
        pluginManager.setUserCoins(-2);
        assertEquals(3.5, pluginManager.getUserCoins(), 0);
        // Signing out replaces the user with a fresh one, so the VIP flag reads false.
        MyApplication.loginOut();
        assertFalse(pluginManager.isVip());

        Bundle gift = new Bundle();
        gift.putString("targetId", "u9");
        gift.putString("callId", "c1");
        // The bundle's targetId and callId become the gift screen's userId and roomId extras.
        pluginManager.openPresentDialog(activity, gift);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoGiftActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u9", intent.getStringExtra("userId"));
        assertEquals("c1", intent.getStringExtra("roomId"));

        // Null until a VideoGiftActivity is set up; after that the listener is that very screen.
        assertNull(pluginManager.getLiveCloseListener());
        VideoGiftActivity giftScreen = Robolectric.setupActivity(VideoGiftActivity.class);
        assertSame(giftScreen, pluginManager.getLiveCloseListener());
    }

    @Test
    public void deviceAndAppInfo() {
        assertTrue(pluginManager.getAbis().startsWith(Build.SUPPORTED_ABIS[0] + ","));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected Wi-Fi network is set both as the active network and as the TYPE_WIFI
        // entry, so either lookup reports WIFI.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        assertEquals("WIFI", pluginManager.getNetworkType(app));
        assertEquals("1.0.0", pluginManager.getAppVersionName(app));
        assertEquals("1.0.0", pluginManager.getPluginVersion());

        // A faked running task with a.Top on top; isTopActivity compares that class name with the
        // one it is given.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "a.Top");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        assertTrue(pluginManager.isTopActivity(app, "a.Top"));
        assertFalse(pluginManager.isTopActivity(app, "a.Other"));

        // An empty string is rejected, while an http image URL is accepted.
        assertFalse(pluginManager.isUrlValid(""));
        assertTrue(pluginManager.isUrlValid("http://a/1.png"));
        assertEquals("OK", pluginManager.getString(android.R.string.ok));
        pluginManager.onEvent(5, "a");
        assertEquals("event 5 [a]", ShadowLog.getLogsForTag("StatsAgent").get(0).msg);
    }
}
