/*
 * Stand-in for the live-video plug-in maker's host SDK (not served): the profile that the plug-in
 * edits, filled by Gson.
 */
package com.boblive.host.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class UserInfoData {
    private String nickName;
    private long birth;
    private String sign;
    private int relationship;
    private int personality;
    private int height;
    private int weight;
    private String hobby;
    private String place;
    private String job;
    private Avatar avatar;

    public static class Avatar {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }

    public String getNickName() {
        return nickName;
    }

    public long getBirth() {
        return birth;
    }

    public String getSign() {
        return sign;
    }

    public int getRelationship() {
        return relationship;
    }

    public int getPersonality() {
        return personality;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getHobby() {
        return hobby;
    }

    public String getPlace() {
        return place;
    }

    public String getJob() {
        return job;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public JsonObject getJsonObjectFromData() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }
}
