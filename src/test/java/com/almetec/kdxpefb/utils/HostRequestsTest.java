/*
 * Checks the codes, in what, that PluginManager posts to the app's event handler, plus the
 * broadcasts, settings and screen starts it triggers. The handler runs on the main looper and
 * copies each message it receives. idleFor advances Robolectric's paused clock, so delayed posts
 * can be timed to the millisecond.
 */
package com.almetec.kdxpefb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.almetec.kdxpefb.activity.BaseActivity;
import com.almetec.kdxpefb.module.base.activity.LoadingActivity;
import com.almetec.kdxpefb.module.user.activity.OthersHomeActivity;
import com.boblive.host.utils.HotBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import frame.prefs.Prefs;

/** What the plug-in asks of the app through the host callback. */
@RunWith(RobolectricTestRunner.class)
public class HostRequestsTest {
    private final PluginManager pluginManager = PluginManager.getInstance();
    private final List<Message> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The copy is needed because the looper recycles the original message once
            // handleMessage returns.
            received.add(Message.obtain(msg));
        }
    };

    private List<Integer> whats() {
        List<Integer> whats = new ArrayList<>();
        received.forEach(m -> whats.add(m.what));
        return whats;
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void navigationRequestsReachTheEventHandler() {
        pluginManager.setEventHandler(handler);
        pluginManager.startLiveActivity(new Gson().fromJson("{'roomId':'r1'}", HotBean.class));
        Bundle bundle = new Bundle();
        bundle.putString("targetId", "u9");
        pluginManager.openConversationWindow(bundle);
        pluginManager.startSearchActivity();
        pluginManager.openUserInfoActivity(bundle);
        idleFor(0);
        // Each request posts one code immediately, in call order: 101, 102, 103 and then 105.
        assertEquals(List.of(101, 102, 103, 105), whats());
        // The live-room bean arrives as its Gson JSON under hotBean, not as an object.
        assertEquals("{\"roomId\":\"r1\"}", received.get(0).getData().getString("hotBean"));
        assertEquals("u9", received.get(1).getData().getString("targetId"));
        assertEquals("u9", received.get(3).getData().getString("targetId"));
    }

    @Test
    public void anErrorIsReportedOnceUntilIMConnectsAgain() {
        pluginManager.setEventHandler(handler);
        // The second call inside the window is dropped, and the single report arrives only once
        // 2000 ms have passed.
        pluginManager.sendErrorMsg();
        pluginManager.sendErrorMsg();
        idleFor(1999);
        assertEquals(List.of(), whats());
        idleFor(1);
        assertEquals(List.of(104), whats());
        pluginManager.sendErrorMsg();
        // Reconnecting IM arms the report again, and the calls made before and after it produce
        // just one more 104 after another 2000 ms.
        pluginManager.connectRongIM(RuntimeEnvironment.getApplication());
        pluginManager.sendErrorMsg();
        idleFor(2000);
        assertEquals(List.of(104, 104), whats());
    }

    @Test
    public void loginResultIsBroadcastAndGroupCallGetsMessage99() {
        pluginManager.setEventHandler(handler);
        // With sp_group_call set, a successful login also schedules code 99, carrying the end
        // time, 60000 ms later.
        pluginManager.getConfig().put("sp_group_call", 1);
        // Results 19 and 20 each send a broadcast at once, pluginLoginSuccess and pluginLoginFail
        // respectively.
        pluginManager.sendPluginLoginResult(19, 1234L);
        pluginManager.sendPluginLoginResult(20, 0L);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("pluginLoginSuccess", broadcasts.get(0).getAction());
        assertEquals(1234L, broadcasts.get(0).getLongExtra("endTime", 0));
        assertEquals("pluginLoginFail", broadcasts.get(1).getAction());
        // Nothing has arrived after 59999 ms; one more millisecond releases message 99.
        idleFor(59999);
        assertEquals(List.of(), whats());
        idleFor(1);
        assertEquals(List.of(99), whats());
        assertEquals(1234L, received.get(0).obj);
    }

    @Test
    public void logOutSignsOutAndReturnsToLoading() {
        OthersHomeActivity top = Robolectric.setupActivity(OthersHomeActivity.class);
        assertEquals(top, BaseActivity.topActivity);
        MyApplication.user.userId = 7L;
        pluginManager.setEventHandler(handler);
        // Registered both ways, so one handler collects both the IM logout message and the plug-in
        // code.
        pluginManager.addEventHandler(handler);
        try {
            pluginManager.LogOut();
        } finally {
            // Removed in finally so that later tests sharing MessageDispatcher do not keep posting
            // to this handler.
            pluginManager.removeEventHandler(handler);
        }
        idleFor(0);
        assertEquals(List.of(-110, 98), whats());
        assertEquals("loginOut", ((io.rong.imlib.model.Message) received.get(0).obj).getObjectName());
        // The user is replaced by a fresh one, so the id falls back to 0.
        assertEquals(Long.valueOf(0), MyApplication.getUserId_2());
        assertTrue(Prefs.getBoolean("loginOut", false) && Prefs.getBoolean("News_clear", false));
        Intent intent = shadowOf(top).getNextStartedActivity();
        // The front screen is sent back to the launcher with CLEAR_TOP, which closes any screens
        // above the launcher in its task.
        assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
