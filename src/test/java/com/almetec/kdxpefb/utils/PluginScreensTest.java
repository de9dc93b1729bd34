/*
 * Robolectric tests of how PluginManager opens the plug-in's screens from an OthersHomeActivity.
 * With the plug-in installed, each call is expected to start an activity of the com.boblive.plugin
 * package whose class name ends with the screen's name, carrying extras taken from the arguments,
 * the signed-in user or the shared host config. Most tests install the plug-in directly with
 * RePlugin.install; the welcome test instead checks the not-installed toast and then the download
 * path through TestServer. Started intents are read from the activity's shadow one by one in start
 * order, so each opening call is matched by one started() call.
 */
package com.almetec.kdxpefb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almetec.kdxpefb.module.user.activity.OthersHomeActivity;
import com.boblive.host.utils.UserMode;
import com.google.gson.Gson;
import com.qihoo360.replugin.RePlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {
    private final PluginManager pluginManager = PluginManager.getInstance();
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and its own
     * queue of started intents.
     */
    private final OthersHomeActivity activity = Robolectric.setupActivity(OthersHomeActivity.class);

    /**
     * Pops the next started intent, so checks must follow the order of the calls; when nothing was
     * started the intent is null and the test fails with a NullPointerException.
     */
    private Intent started(String screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.boblive.plugin", intent.getComponent().getPackageName());
        // Only the end of the class name is checked, so any package path in front of the screen's
        // name passes.
        assertTrue(intent.getComponent().getClassName().endsWith(screen));
        return intent;
    }

    @Test
    public void welcomeOpensWithTheUserOrInstallsForAVip() throws Exception {
        // With no plug-in installed and before the VIP user below is set, only the not-installed
        // toast is expected and no install thread.
        pluginManager.jumpToWelcome(activity, true, false);
        assertEquals("com.boblive.plugin 未安装", ShadowToast.getTextOfLatestToast());
        assertNull(pluginManager.installThread);

        ApiServer server = TestServer.start(TestServer.PLUGIN, "1.2.3");
        MyApplication.user.userId = 7L;
        MyApplication.user.token = "tok";
        // A VIP user makes the same call start a download: installThread must be set, and once
        // awaitInstall has finished, the next call opens WelcomeActivity with the user id as the
        // string "7", the token, AutoFinish true and the phone's imei.
        MyApplication.user.vip = true;
        try {
            pluginManager.jumpToWelcome(activity, true, false);
            assertNotNull(pluginManager.installThread);
            TestServer.awaitInstall();
            pluginManager.jumpToWelcome(activity, true, false);
            Intent intent = started("WelcomeActivity");
            assertEquals("7", intent.getStringExtra("userid"));
            assertEquals("tok", intent.getStringExtra("token"));
            assertTrue(intent.getBooleanExtra("AutoFinish", false));
            assertEquals(MyApplication.phoneInfo.imei, intent.getStringExtra("imei"));
        } finally {
            // Runs even when an assert fails, because the user fields set above live in the static
            // MyApplication.user.
            MyApplication.loginOut();
            server.stop();
        }
    }

    @Test
    public void pluginScreensGetTheirExtras() throws Exception {
        // Installs straight from the APK in test-classes, with no server, so the screens below
        // open in the plug-in.
        RePlugin.install(TestServer.PLUGIN.getPath());
        pluginManager.showInviteJoinRoom(activity, "join us");
        assertEquals("join us", started("InviteJoinRoomActivity").getStringExtra("message"));

        Bundle dating = new Bundle();
        dating.putLong("roomId", 11L);
        dating.putInt("mCost", 5);
        pluginManager.openVideoDating(activity, dating);
        Intent intent = started("VideoDatingActivity");
        assertEquals(11L, intent.getLongExtra("roomId", 0));
        assertEquals(5, intent.getIntExtra("mCost", 0));

        // sendErrorMsg comes just before a startVideoChat whose JSON holds only user_id; that call
        // must still open VideoChatViewActivity with userId "8".
        pluginManager.sendErrorMsg();
        pluginManager.startVideoChat(activity, "ch0", new JSONObject("{'user_id':'8'}"));
        assertEquals("8", started("VideoChatViewActivity").getStringExtra("userId"));

        pluginManager.sendUserModel(new Gson().fromJson("{'rcId':'rc9','nickname':'Ann','avatar':'http://a/1.png'}", UserMode.class));
        // Each suffix picks one call type: no flag gives type 0, isPlugin gives 1, and isServer
        // with policyId gives 2; only type 2 may carry policyId, so the others expect null.
        String[] kinds = {"", ",'isPlugin':1", ",'isServer':1,'policyId':'p3'"};
        for (int type = 0; type < kinds.length; type++) {
            // org.json's parser accepts single-quoted strings; for type 2 this builds
            // {'user_id':'9','nickname':'Bea','call_id':'c1','isServer':1,'policyId':'p3'}.
            JSONObject json = new JSONObject("{'user_id':'9','nickname':'Bea','call_id':'c1'" + kinds[type] + "}");
            pluginManager.startVideoChat(activity, "ch1", json);
            intent = started("VideoChatViewActivity");
            assertEquals(type, intent.getIntExtra("type", -1));
            assertEquals("9", intent.getStringExtra("userId"));
            assertEquals("ch1", intent.getStringExtra("roomId"));
            assertEquals("c1", intent.getStringExtra("callId"));
            assertEquals(type == 2 ? "p3" : null, intent.getStringExtra("policyId"));
        }
        assertTrue(ShadowLog.getLogsForTag("RongIM").stream().anyMatch(l -> l.msg.equals("setCurrentUserInfo rc9 Ann http://a/1.png")));
    }

    @Test
    public void userSpaceOpensTheHomePageOrThePluginsSpace() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("meetId", "42");
        // Without the plug-in, openUserSpace is expected to open the host's own
        // OthersHomeActivity.
        pluginManager.openUserSpace(activity, bundle);
        assertEquals(OthersHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // setupActivity starts this activity with a default intent, not the one just started, so
        // meetId 42 must reach the page's first content view by some other path than that intent's
        // extras.
        OthersHomeActivity home = Robolectric.setupActivity(OthersHomeActivity.class);
        ViewGroup content = home.findViewById(android.R.id.content);
        assertEquals("42", ((TextView) content.getChildAt(0)).getText().toString());

        RePlugin.install(TestServer.PLUGIN.getPath());
        // Values put into the shared host config must appear in the data bundle of
        // UserSpaceActivity.
        pluginManager.getConfig().put("city", "Rome");
        pluginManager.openUserSpace(activity, new Bundle());
        Bundle data = started("UserSpaceActivity").getBundleExtra("data");
        assertEquals("Rome", data.getString("city"));
        // Opening the plug-in's space must also set is_in_plugin in host_config, the preferences
        // file that Config writes to.
        assertTrue(activity.getSharedPreferences("host_config", 0).getBoolean("is_in_plugin", false));
    }
}
