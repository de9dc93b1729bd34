/*
 * Singleton that starts the IM SDK with the app key that PluginManager.getRongCloudAppKey reads
 * for the given application.
 */
package im.core;

import android.app.Application;

import com.almetec.kdxpefb.utils.PluginManager;

import io.rong.imkit.RongIM;

/** Sets the IM SDK up at the app's start. */
public class HostInitializer {
    private static final HostInitializer INSTANCE = new HostInitializer();

    public static HostInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        RongIM.init(application, PluginManager.getRongCloudAppKey(application));
    }
}
