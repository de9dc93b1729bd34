/*
 * Test helper that starts the ApiServer on a free loopback port, stores its base URL as the app's
 * netconfig and initialises PluginManager, then lets tests wait for the plug-in install thread.
 */
package com.almetec.kdxpefb.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import apiserver.ApiServer;

/** Starts the API server stand-in on 127.0.0.1 and points the app at it, as a run does. */
final class TestServer {
    /**
     * Relative to the working directory of the test run, where the build puts test resources under
     * target/test-classes.
     */
    static final File PLUGIN = new File("target/test-classes/plugin.apk");

    static ApiServer start(File plugin, String pluginVersion) throws IOException {
        // Port 0 lets the system choose a free port; baseUrl reads back the one actually bound.
        ApiServer server = new ApiServer(0, plugin, pluginVersion);
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so netconfig is stored before PluginManager.init runs on
        // the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("netconfig", server.baseUrl()).commit();
        PluginManager.getInstance().init(app);
        return server;
    }

    /** Waits for the install thread, then runs what it posted to the main thread. */
    static void awaitInstall() throws InterruptedException {
        // Read once: a thread started later by the tasks that idle() runs is not waited for.
        Thread thread = PluginManager.getInstance().installThread;
        if (thread != null) {
            // join gives up after 10 s even if the thread still runs, so a hang shows as failing
            // asserts rather than a stuck test.
            thread.join(10000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
