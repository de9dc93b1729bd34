/*
 * Stand-in for the RePlugin plug-in framework (not served). A plug-in is an APK copied to the app's
 * files dir as plugins/<package>.apk; it is installed while that file exists. Its activities are
 * started as components of the plug-in's package.
 */
package com.qihoo360.replugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RePlugin {
    protected static Context context;

    /** Called once at the app's start. */
    public static void attach(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Installs the APK at path; null when it is no plug-in archive or cannot be copied. */
    public static PluginInfo install(String path) {
        PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (archive == null) {
            return null;
        }
        File target = pluginFile(archive.packageName);
        try {
            Files.createDirectories(target.getParentFile().toPath());
            Files.copy(new File(path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return null;
        }
        return new PluginInfo(archive.versionName);
    }

    public static PluginInfo getPluginInfo(String name) {
        if (!isPluginInstalled(name)) {
            return null;
        }
        PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(pluginFile(name).getPath(), 0);
        return archive == null ? null : new PluginInfo(archive.versionName);
    }

    public static boolean isPluginInstalled(String name) {
        return pluginFile(name).exists();
    }

    public static Intent createIntent(String pluginName, String cls) {
        return new Intent().setComponent(new ComponentName(pluginName, cls));
    }

    /**
     * Starts the intent with the given context and returns nothing, unlike RePlugin, whose
     * startActivity returns a boolean telling whether the plug-in could be started.
     */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    private static File pluginFile(String name) {
        return new File(context.getFilesDir(), "plugins" + File.separator + name + ".apk");
    }
}
