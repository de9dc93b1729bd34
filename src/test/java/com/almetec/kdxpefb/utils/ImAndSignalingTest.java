/*
 * Checks that PluginManager's IM calls reach the IM SDK and that its signaling calls log in first
 * and then send invites, answers and messages. Each test compares the exact RongIM or Signaling
 * log lines. Event handlers and the signaling client are shared statics, so each test resets or
 * removes whatever it adds.
 */
package com.almetec.kdxpefb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.almetec.kdxpefb.module.agoracall.service.SignalingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import im.core.MessageDispatcher;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ImAndSignalingTest {
    private final PluginManager pluginManager = PluginManager.getInstance();

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void imCallsReachTheImSdk() throws Exception {
        List<String> answers = new ArrayList<>();
        RongIMClient.OperationCallback callback = new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                answers.add("ok");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                answers.add("error");
            }
        };
        // Cleared first so the RongIM line written at app start does not come before the expected
        // lines.
        ShadowLog.clear();
        pluginManager.registerMessageType(TextMessage.class);
        pluginManager.joinChatRoom("room1", 10, callback);
        // Quitting takes no room id; it leaves the room remembered from the join.
        pluginManager.quitChatRoom(callback);
        TextMessage sent = TextMessage.obtain("hi");
        sent.setExtra("{\"targetId\":\"u9\"}");
        // The target is read from the message's extra JSON, so this becomes a private message to
        // u9.
        pluginManager.sendMessage(sent);
        TextMessage inserted = TextMessage.obtain("call");
        // The inserted message gets u8 as its target, m1 as its sender, and an extra holding the
        // first argument under extracall.
        pluginManager.insertRongMessage("d.example", inserted, "u8", "m1");
        assertEquals(List.of("registerMessageType io.rong.message.TextMessage", "joinChatRoom room1 count=10",
                "quitChatRoom room1", "sendMessage PRIVATE target=u9 null text=hi extra={\"targetId\":\"u9\"}",
                "insertMessage PRIVATE target=u8 sender=m1 text=call extra={\"extracall\":\"d.example\"}"), logs("RongIM"));
        // Only the join and the quit take a callback, and both answer ok.
        assertEquals(List.of("ok", "ok"), answers);

        Bundle bundle = new Bundle();
        bundle.putString("title", "Bea");
        Application app = RuntimeEnvironment.getApplication();
        // Opens the conversation by URI, using the private-conversation path with the bundle's
        // title as a query parameter.
        pluginManager.startConversation(app, bundle);
        Intent conversation = shadowOf(app).getNextStartedActivity();
        assertEquals("Bea", conversation.getData().getQueryParameter("title"));
        assertEquals("/conversation/private", conversation.getData().getPath());
        assertEquals("rong-app-key-placeholder", PluginManager.getRongCloudAppKey(app));
    }

    @Test
    public void aRemovedEventHandlerGetsNothing() {
        List<String> got = new ArrayList<>();
        Handler kept = new Handler(Looper.getMainLooper(), m -> got.add("kept"));
        Handler removed = new Handler(Looper.getMainLooper(), m -> got.add("removed"));
        pluginManager.addEventHandler(kept);
        pluginManager.addEventHandler(removed);
        pluginManager.removeEventHandler(removed);
        // The dispatch comes after removed is taken out, so only kept gets a post; removing kept
        // afterwards does not recall the post that is already queued.
        MessageDispatcher.getInstance().dispatch(new io.rong.imlib.model.Message(), 1);
        pluginManager.removeEventHandler(kept);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("kept"), got);
    }

    @Test
    public void signalsLogInFirstWhenOffline() {
        // Clearing the client forces the first signal to log in.
        SignalingService.agoraApi = null;
        MyApplication.user.userId = 7L;
        MyApplication.user.nickname = "Ann";
        // One shared map serves every signal type, and each type takes the keys it needs.
        Map<String, Object> args = new HashMap<>(Map.of("callId", "c1", "channel", "ch1", "userId", "9",
                "strategyId", "s2", "city", "Rome", "message", "hello", "destId", "d4", "key", "apply"));
        try {
            // After the login, types 0 to 5 yield an invite, an accept, a refuse, an end and two
            // messages.
            for (int type = 0; type <= 5; type++) {
                pluginManager.sendSignature(type, args);
            }
            // With isBusy set, the refuse carries it as JSON instead of an empty body.
            args.put("isBusy", "1");
            pluginManager.sendSignature(2, args);
        } finally {
            // Signing out resets the shared user so that later tests see id 0 again.
            MyApplication.loginOut();
        }
        List<String> signals = logs("Signaling");
        assertEquals("login 7", signals.get(0));
        // The invite JSON carries the caller's id and nickname, the call id, the strategy, a
        // needWait of 1 and the city.
        assertTrue(signals.get(1), signals.get(1).matches("invite ch1 9 \\{\"user_id\":\"7\",\"nickname\":\"Ann\",.*"
                + "\"call_id\":\"c1\",\"strategyId\":\"s2\",\"needWait\":\"1\",\"city\":\"Rome\"}"));
        assertEquals(List.of("accept ch1 9 0 ", "refuse ch1 9 0 ", "end ch1 9 0", "message 9 0 hello "), signals.subList(2, 6));
        assertTrue(signals.get(6).startsWith("message d4 0 {\"type\":\"apply\",\"recordId\":null,\"userId\":\"9\""));
        assertEquals("refuse ch1 9 0 {\"isBusy\":\"1\"}", signals.get(7));
        assertEquals(8, signals.size());
    }

    @Test
    public void checkSignalingAliveLogsInOnlyWhenOffline() {
        SignalingService.agoraApi = null;
        // Exactly two logins appear: one when no client exists and one after the client has been
        // logged out.
        pluginManager.checkSignalingAlive(0);
        pluginManager.checkSignalingAlive(1);
        SignalingService.agoraApi.logout();
        pluginManager.checkSignalingAlive(1);
        assertEquals(List.of("login 0", "logout 0", "logout null", "login 0"), logs("Signaling"));
    }
}
