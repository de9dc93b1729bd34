/*
 * Stand-in for the live-video plug-in maker's host SDK (not served): the calls that the plug-in
 * makes into the host app. The host registers its implementation with HostCommUtils.setHostCallback.
 */
package com.boblive.host.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.boblive.host.utils.common.ILiveCloseListener;

import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public interface HostCallback {
    void startSearchActivity();

    void startLiveActivity(HotBean hotBean);

    void openConversationWindow(Bundle bundle);

    void openUserInfoActivity(Bundle bundle);

    String getString(int id);

    void sendErrorMsg();

    void connectRongIM(Context context);

    void registerMessageType(Class<? extends MessageContent> messageType);

    void addEventHandler(Handler eh);

    void removeEventHandler(Handler eh);

    void joinChatRoom(String targetId, int defMessageCount, RongIMClient.OperationCallback callback);

    void quitChatRoom(RongIMClient.OperationCallback callback);

    void sendMessage(MessageContent mc);

    void sendUserModel(UserMode userMode);

    String getAPKChannel();

    int getPayCode(int payType);

    void doPay(String payInfo, int payType, Handler handler, Activity activity);

    String getProductId();

    int getUnreadMsgCount();

    ILiveCloseListener getLiveCloseListener();

    void sendPluginLoginResult(int type, long currentTime);

    void openRechargeActivity(Activity activity, int recordId);

    void openVideoPayActivity(Activity activity, Bundle arguments);

    void sendSignature(int type, Map<String, Object> arguments);

    void checkSignalingAlive(int type);

    boolean isRechargeSuccess();

    void openPresentDialog(Activity activity, Bundle arguments);

    double getUserCoins();

    void setUserCoins(double value);

    void onEvent(int eventType, String... arguments);

    void LogOut();

    boolean isVip();

    void insertRongMessage(String domain, TextMessage txtMsg, String targetId, String messageId);
}
