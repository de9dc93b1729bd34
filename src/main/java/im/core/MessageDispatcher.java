/*
 * Singleton fan-out: each dispatched IM message is posted to every registered Handler with the
 * given what, so each handler receives it later on its own looper.
 */
package im.core;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Message;

/** Hands IM messages to every registered handler, the message as obj. */
public class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    /**
     * Copy-on-write lets handlers register or unregister during a dispatch without breaking the
     * loop; a handler added twice gets every message twice.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(Handler handler) {
        handlers.add(handler);
    }

    public void unregister(Handler handler) {
        handlers.remove(handler);
    }

    public void dispatch(Message message, int what) {
        for (Handler handler : handlers) {
            handler.obtainMessage(what, message).sendToTarget();
        }
    }
}
