/*
 * Callback pair that reports either a successful install, with its PluginInfo, or a failed one.
 */
package com.almetec.kdxpefb.utils;

import com.qihoo360.replugin.model.PluginInfo;

public interface PluginInstallCallback {
    void onPluginInstalled(PluginInfo info);

    void onPluginInstallFailed();
}
