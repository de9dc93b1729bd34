/*
 * Stand-in for the RongCloud IM kit (not served; its server can't be had): each call is logged with
 * what it got and its callbacks are answered; a conversation is opened as its conversation intent.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    static final String TAG = "RongIM";
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        Log.i(TAG, "init appKey=" + appKey);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        Log.i(TAG, "registerMessageType " + type.getName());
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle extras) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Log.i(TAG, "startConversation " + uri);
        context.startActivity(intent);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Log.i(TAG, "sendMessage " + message);
        // This stub always calls onAttached and then onSuccess at once and never onError, unlike
        // RongIM, which sends through its server and may fail.
        if (callback != null) {
            callback.onAttached(message);
            callback.onSuccess(message);
        }
    }

    /**
     * Stores nothing, unlike RongIM, which writes the message into the local conversation.
     */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Log.i(TAG, "insertMessage " + type + " target=" + targetId + " sender=" + senderUserId + " " + content);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        Log.i(TAG, "setCurrentUserInfo " + userInfo);
    }

    public void disconnect() {
        Log.i(TAG, "disconnect");
    }
}
