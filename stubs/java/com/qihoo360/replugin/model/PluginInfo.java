/* Stand-in for the RePlugin plug-in framework (not served): an installed plug-in's version a.b.c. */
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final int[] version = new int[3];

    public PluginInfo(String versionName) {
        String[] parts = versionName == null ? new String[0] : versionName.split("\\.");
        for (int i = 0; i < version.length && i < parts.length; i++) {
            version[i] = Integer.parseInt(parts[i].trim());
        }
    }

    public int getHighInterfaceApi() {
        return version[0];
    }

    public int getLowInterfaceApi() {
        return version[1];
    }

    public int getVersion() {
        return version[2];
    }
}
