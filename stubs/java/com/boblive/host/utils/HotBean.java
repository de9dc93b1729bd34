/*
 * Stand-in for the live-video plug-in maker's host SDK (not served): a live room that the plug-in
 * hands to the host, filled by Gson.
 */
package com.boblive.host.utils;

import com.google.gson.Gson;

public class HotBean {
    private String roomId;
    private String userId;
    private String nickname;

    public static String getJsonString(HotBean hotBean) {
        return new Gson().toJson(hotBean);
    }
}
