/*
 * Turns usage events into info lines under the StatsAgent tag. A numbered event logs the word
 * event, its number and its arguments, and each named plug-in lifecycle method logs its own fixed
 * name.
 */
package frame.analytics;

import android.util.Log;

import java.util.Arrays;

/** Usage statistics: each event goes to the log. */
public class StatsAgent {
    static final String TAG = "StatsAgent";

    public static void onEvent(int eventType, String... arguments) {
        // Arrays.toString formats the arguments, so onEvent(5, "a") logs "event 5 [a]", which is
        // what CoinsAndInfoTest expects.
        Log.i(TAG, "event " + eventType + " " + Arrays.toString(arguments));
    }

    /**
     * Package-private, so only this package, UserStats among it, can log a free-form name.
     */
    static void onEvent(String name) {
        Log.i(TAG, name);
    }

    public static void onPluginUserSpaceOpened() {
        onEvent("pluginUserSpaceOpened");
    }

    public static void onPluginDownloadStart() {
        onEvent("pluginDownloadStart");
    }

    public static void onPluginDownloadFinish() {
        onEvent("pluginDownloadFinish");
    }

    public static void onPluginInstallStart() {
        onEvent("pluginInstallStart");
    }

    public static void onPluginInstallSuccess() {
        onEvent("pluginInstallSuccess");
    }

    public static void onPluginInstallFail() {
        onEvent("pluginInstallFail");
    }

    public static void onPluginLoginSuccess() {
        onEvent("pluginLoginSuccess");
    }

    public static void onPluginLoginFail() {
        onEvent("pluginLoginFail");
    }
}
