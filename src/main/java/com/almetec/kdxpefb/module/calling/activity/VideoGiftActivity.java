/*
 * Gift screen that also acts as an ILiveCloseListener; start packs the other user's id, image URL,
 * nickname and room id into extras and launches the screen from the given activity.
 */
package com.almetec.kdxpefb.module.calling.activity;

import android.app.Activity;
import android.content.Intent;

import com.almetec.kdxpefb.activity.BaseActivity;
import com.boblive.host.utils.common.ILiveCloseListener;

/** Gifts for the user in a video call. */
public class VideoGiftActivity extends BaseActivity implements ILiveCloseListener {

    public static void start(Activity activity, String userId, String imgUrl, String nickName, String roomId) {
        Intent intent = new Intent(activity, VideoGiftActivity.class);
        // CoinsAndInfoTest expects a gift bundle's targetId to arrive under userId and its callId
        // under roomId.
        intent.putExtra("userId", userId);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("nickName", nickName);
        intent.putExtra("roomId", roomId);
        activity.startActivity(intent);
    }
}
