/*
 * Logs the shared signaling client in under an account and creates the client on first use;
 * relogin first logs out any existing client and then logs in again.
 */
package com.almetec.kdxpefb.module.agoracall.signaling;

import android.content.Context;

import com.almetec.kdxpefb.module.agoracall.service.SignalingService;

import io.agora.AgoraAPIOnlySignal;

public class SignalingHelper {

    public static boolean needsLogin() {
        // True both before any client exists and when an existing client has gone offline.
        return SignalingService.agoraApi == null || !SignalingService.agoraApi.isOnline();
    }

    public static void login(Context context, String account) {
        if (SignalingService.agoraApi == null) {
            SignalingService.agoraApi = new AgoraAPIOnlySignal();
        }
        SignalingService.agoraApi.login(account);
    }

    public static void relogin(Context context, String account) {
        if (SignalingService.agoraApi != null) {
            SignalingService.agoraApi.logout();
        }
        login(context, account);
    }
}
