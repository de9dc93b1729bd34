/*
 * Stand-in for the call-signaling client (not served; its server can't be had): keeps the login
 * state and logs each signal it is asked to send.
 */
package io.agora;

import android.util.Log;

public class AgoraAPIOnlySignal {
    private static final String TAG = "Signaling";
    private String account;

    public void login(String account) {
        this.account = account;
        Log.i(TAG, "login " + account);
    }

    public void logout() {
        Log.i(TAG, "logout " + account);
        account = null;
    }

    public boolean isOnline() {
        return account != null;
    }

    /**
     * Nothing is sent: each signal is only logged, whereas the Agora signaling SDK delivers it to
     * the remote account.
     */
    public void channelInviteUser2(String channelId, String account, String extra) {
        Log.i(TAG, "invite " + channelId + " " + account + " " + extra);
    }

    public void channelInviteAccept(String channelId, String account, int uid, String extra) {
        Log.i(TAG, "accept " + channelId + " " + account + " " + uid + " " + extra);
    }

    public void channelInviteRefuse(String channelId, String account, int uid, String extra) {
        Log.i(TAG, "refuse " + channelId + " " + account + " " + uid + " " + extra);
    }

    public void channelInviteEnd(String channelId, String account, int uid) {
        Log.i(TAG, "end " + channelId + " " + account + " " + uid);
    }

    public void messageInstantSend(String account, int uid, String message, String messageId) {
        Log.i(TAG, "message " + account + " " + uid + " " + message + " " + messageId);
    }
}
