/*
 * Stand-in for the live-video plug-in maker's host SDK (not served): the state that the host app
 * shares with the plug-in (context, config, host callback, user, API server base).
 */
package com.boblive.host.utils;

import android.content.Context;
import android.text.TextUtils;

public class HostCommUtils {
    private static final HostCommUtils INSTANCE = new HostCommUtils();

    private Context context;
    private Config spConfig;
    private HostCallback hostCallback;
    private UserMode userMode;
    private String lastCallingUserId;
    private boolean enabled;
    private String serverUrl;

    public static HostCommUtils getInstance() {
        return INSTANCE;
    }

    /** netConfig, when set, is the API server's base URL; else the server is http://domain. */
    public void init(Context context, String domain, String version, String netConfig) {
        this.context = context.getApplicationContext();
        this.spConfig = new Config(this.context);
        this.serverUrl = TextUtils.isEmpty(netConfig) ? "http://" + domain : netConfig;
    }

    public Context getContext() {
        return context;
    }

    public Config getSpConfig() {
        return spConfig;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public HostCallback getHostCallback() {
        return hostCallback;
    }

    public void setHostCallback(HostCallback hostCallback) {
        this.hostCallback = hostCallback;
    }

    public UserMode getmUserMode() {
        return userMode;
    }

    public void setmUserMode(UserMode userMode) {
        this.userMode = userMode;
    }

    public void setLastCallingUserId(String lastCallingUserId) {
        this.lastCallingUserId = lastCallingUserId;
    }

    public void setEnable() {
        this.enabled = true;
    }
}
