/*
 * Static front over the IM SDK: it registers message types, joins and leaves chat rooms, and hands
 * event handlers to MessageDispatcher. It remembers only the last room joined, so quitChatRoom
 * leaves that room and then forgets it.
 */
package im;

import android.os.Handler;

import im.core.MessageDispatcher;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

/** The app's way into the IM SDK. */
public class RongImHelper {
    private static String chatRoomId;

    public static void registerMessageType(Class<? extends MessageContent> messageType) {
        RongIM.registerMessageType(messageType);
    }

    public static void addEventHandler(Handler handler) {
        MessageDispatcher.getInstance().register(handler);
    }

    public static void removeEventHandler(Handler handler) {
        MessageDispatcher.getInstance().unregister(handler);
    }

    public static void joinChatRoom(String targetId, int defMessageCount, RongIMClient.OperationCallback callback) {
        // Stored before the join is requested, so it stays set even if the join fails later.
        chatRoomId = targetId;
        RongIMClient.getInstance().joinChatRoom(targetId, defMessageCount, callback);
    }

    public static void quitChatRoom(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitChatRoom(chatRoomId, callback);
        chatRoomId = null;
    }
}
