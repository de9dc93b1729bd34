/*
 * Starts the app under Robolectric and checks what MyApplication.onCreate set up: PluginManager's
 * config values, its registration as the host callback, and the app key in the first RongIM log
 * line. It then starts a test server with TestServer.PLUGIN and 1.0.0, opens the launcher, and
 * waits for the install attempt to finish.
 */
package com.almetec.kdxpefb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.almetec.kdxpefb.activity.BaseActivity;
import com.almetec.kdxpefb.module.base.activity.LoadingActivity;
import com.boblive.host.utils.Config;
import com.boblive.host.utils.HostCommUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndLauncherChecksForThePlugin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Config config = PluginManager.getInstance().getConfig();
        assertEquals("1.0.0", config.getString("host_version", null));
        assertEquals(4, config.getInt("boblive_version", 0));
        assertEquals("0", config.getString("isSupportLovePrice", null));
        assertSame(PluginManager.getInstance(), HostCommUtils.getInstance().getHostCallback());
        assertTrue(ShadowLog.getLogsForTag("RongIM").get(0).msg.contains("rong-app-key-placeholder"));

        ApiServer server = TestServer.start(TestServer.PLUGIN, "1.0.0");
        try {
            LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
            assertSame(activity, BaseActivity.topActivity);
            TestServer.awaitInstall();
            // Once the attempt ends, the install thread is cleared, and with this server no
            // plug-in is left installed.
            assertNull(PluginManager.getInstance().installThread);
            assertFalse(PluginManager.getInstance().isPluginInstalled());
        } finally {
            // Stopped in finally so that a failing assertion does not leave the server running for
            // later tests.
            server.stop();
        }
    }
}
