/*
 * Robolectric tests of PluginManager's plug-in install against the local ApiServer that TestServer
 * starts and points the app at. Each test triggers a check or a file install, then calls
 * TestServer.awaitInstall, which joins PluginManager.installThread and runs what it posted to the
 * main looper, so the UI results exist before the asserts. Results are read back through
 * Robolectric shadows: the app's sent broadcast actions, the latest toast and dialog, and log
 * lines under the StatsAgent tag. Each server test stops the server in finally, so its port and
 * handlers do not outlive the test even when an assert fails.
 */
package com.almetec.kdxpefb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;

import com.almetec.kdxpefb.module.user.activity.OthersHomeActivity;
import com.qihoo360.replugin.model.PluginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PluginManager pluginManager = PluginManager.getInstance();

    /**
     * Actions of all broadcasts the app has sent so far, oldest first; the first test compares the
     * whole list, so any extra broadcast fails it.
     */
    private List<String> broadcasts() {
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void downloadsAndInstallsANewerPluginThenChecksAgain() throws Exception {
        ApiServer server = TestServer.start(TestServer.PLUGIN, "1.2.3");
        try {
            OthersHomeActivity activity = Robolectric.setupActivity(OthersHomeActivity.class);
            pluginManager.checkAndInstallPlugin(activity, true);
            // The dialog is taken right after the first call, so the later asserts check that same
            // ProgressDialog and not one a later call might show.
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            // A second check while the first download runs: the test expects only the downloading
            // toast and no second download, which the single beginDownload below confirms.
            pluginManager.checkAndInstallPlugin(activity, true);
            assertEquals("正在下载安装直播插件...", ShadowToast.getTextOfLatestToast());
            TestServer.awaitInstall();

            assertEquals("安装成功，正在启动...", shadowOf(dialog).getMessage().toString());
            assertFalse(dialog.isShowing());
            // One download must give exactly one beginDownload followed by two pluginInstalled
            // actions, in this order.
            assertEquals(List.of("beginDownload", "pluginInstalled", "pluginInstalled"), broadcasts());
            assertEquals("插件版本已更新到：1.2.3", ShadowToast.getTextOfLatestToast());
            assertTrue(pluginManager.isPluginInstalled());
            assertEquals("1.2.3", pluginManager.getPluginVersion());

            // the server has no newer version now: nothing is downloaded, the dialog goes
            pluginManager.checkAndInstallPlugin(activity, true);
            // compareVersions("1.2.3", "1.2.3") is 0, so checkUpdate now answers with an empty
            // url; nothing is downloaded and the broadcast count must stay at 3.
            TestServer.awaitInstall();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(3, broadcasts().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownloadThatIsNoPluginIsDeletedAndReportedAsFailed() throws Exception {
        File junk = new File(app.getCacheDir(), "junk.apk");
        // getPackageArchiveInfo finds no package in 3000 zero bytes, so RePlugin.install returns
        // null for them; version 9.9.9 is above any caller version, so the server always offers
        // this file.
        Files.write(junk.toPath(), new byte[3000]);
        ApiServer server = TestServer.start(junk, "9.9.9");
        try {
            pluginManager.checkAndInstallPlugin(Robolectric.setupActivity(OthersHomeActivity.class), true);
            TestServer.awaitInstall();
            // The failed download must be deleted from PluginUpdater's download path, not left for
            // a later check.
            assertFalse(new File(PluginUpdater.getDownloadPath()).exists());
            assertFalse(pluginManager.isPluginInstalled());
            assertTrue(ShadowLog.getLogsForTag("StatsAgent").stream().anyMatch(l -> l.msg.equals("pluginInstallFail")));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The install thread reference must be cleared after a failed install too.
            assertNull(pluginManager.installThread);
        } finally {
            server.stop();
        }
    }

    @Test
    public void installsFromALocalFileAndDeletesTheSource() throws Exception {
        File source = new File(app.getCacheDir(), "downloaded.apk");
        Files.copy(TestServer.PLUGIN.toPath(), source.toPath());
        // The test expects the version to be read from the installed copy and the source file to
        // be removed afterwards.
        PluginInfo info = pluginManager.installFromFile(app, source.getPath(), "boblive.apk");
        assertNotNull(info);
        assertEquals("1.2.3", pluginManager.getPluginVersion());
        assertFalse(source.exists());
    }
}
