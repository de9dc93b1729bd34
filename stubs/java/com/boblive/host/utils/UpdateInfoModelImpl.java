/*
 * Stand-in for the live-video plug-in maker's host SDK (not served): sends profile updates to the
 * API server on a background thread.
 */
package com.boblive.host.utils;

import android.util.Log;

import com.almetec.kdxpefb.module.base.net.ApiRequest;
import com.almetec.kdxpefb.utils.PluginUpdater;
import com.boblive.host.utils.mode.HttpType;

import java.io.IOException;

public class UpdateInfoModelImpl {
    private static final String TAG = "UpdateInfoModel";

    public void updateUserInfo(ApiRequest request) {
        new Thread(() -> {
            try {
                Log.d(TAG, request.getUrl() + " -> " + PluginUpdater.post(request.getUrl(), request.getParams()));
            } catch (IOException e) {
                Log.e(TAG, "update failed: " + request.getUrl(), e);
            }
        }).start();
    }

    public void updateThumb(String url) {
        updateUserInfo(new ApiRequest().setApiType(HttpType.UPDATE_USER_INFO)
                .setUrl("spectator/updateSpectatorInfo.do").put("avatar", url));
    }
}
