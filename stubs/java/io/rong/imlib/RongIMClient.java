/* Stand-in for the RongCloud IM client (not served; its server can't be had): chat rooms, logged and answered. */
package io.rong.imlib;

import android.util.Log;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        Log.i("RongIM", "joinChatRoom " + chatRoomId + " count=" + defMessageCount);
        // Always succeeds at once, unlike the RongCloud client, which joins through its server and
        // may report an error.
        callback.onSuccess();
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        Log.i("RongIM", "quitChatRoom " + chatRoomId);
        callback.onSuccess();
    }
}
