/*
 * Stand-in for the live-video plug-in maker's host SDK (not served): the signed-in user as the
 * plug-in knows it, filled by Gson.
 */
package com.boblive.host.utils;

public class UserMode {
    private String rcId;
    private String nickname;
    private String avatar;
    private String ss;

    public String getRcId() {
        return rcId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }
}
