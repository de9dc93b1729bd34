/*
 * Keeps the one shared signaling client, which SignalingHelper creates lazily.
 */
package com.almetec.kdxpefb.module.agoracall.service;

import io.agora.AgoraAPIOnlySignal;

/** Holds the call-signaling client. */
public class SignalingService {
    public static AgoraAPIOnlySignal agoraApi;
}
