/*
 * Connects the host app to a plugin loaded through RePlugin. The single instance is registered as
 * the HostCallback with HostCommUtils in init, and it answers the plugin's requests in three ways:
 * it forwards them as numbered Message codes to an event Handler set by the host, opens host
 * activities, or calls RongIM and the signaling API. It also starts plugin activities with Intents
 * built from host state. It runs a background check, download and install of the plugin, whose
 * progress goes to an install Handler and is shown with broadcasts, toasts and a progress dialog.
 * The worker thread and that Handler share installState, installThread and downloading, and init
 * must run before anything that reads getConfig or getContext, since both delegate to
 * HostCommUtils.
 */
package com.almetec.kdxpefb.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.boblive.host.utils.Config;
import com.boblive.host.utils.HostCallback;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.HotBean;
import com.boblive.host.utils.UpdateInfoModelImpl;
import com.boblive.host.utils.UserInfoData;
import com.boblive.host.utils.UserMode;
import com.boblive.host.utils.common.CheckUtils;
import com.boblive.host.utils.common.FileUtil;
import com.boblive.host.utils.common.ILiveCloseListener;
import com.boblive.host.utils.common.MessageUtils;
import com.boblive.host.utils.common.OtherUtilities;
import com.boblive.host.utils.common.SharedPreferencesUtils;
import com.boblive.host.utils.mode.HttpType;
import com.google.gson.JsonObject;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.almetec.kdxpefb.activity.BaseActivity;
import com.almetec.kdxpefb.config.AppConfig;
import com.almetec.kdxpefb.module.agoracall.service.SignalingService;
import com.almetec.kdxpefb.module.agoracall.signaling.SignalingHelper;
import com.almetec.kdxpefb.module.base.activity.LoadingActivity;
import com.almetec.kdxpefb.module.base.net.ApiRequest;
import com.almetec.kdxpefb.module.calling.activity.VideoGiftActivity;
import com.almetec.kdxpefb.module.calling.model.PluginUpdateData;
import com.almetec.kdxpefb.module.pay.activity.RechargeVoiceActivity;
import com.almetec.kdxpefb.module.user.activity.OthersHomeActivity;

import frame.analytics.StatsAgent;
import frame.analytics.UserStats;
import frame.prefs.Prefs;

import im.RongImHelper;
import im.core.HostInitializer;
import im.core.MessageDispatcher;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance is ever created, by SingletonHolder on the first getInstance call; the private
 * constructor keeps other code from making more.
 */
public final class PluginManager implements HostCallback {

    public static int defaultChannel = 1;
    private Activity currentActivity;
    private ConnectListener connectListener;
    /**
     * Set once sendErrorMsg has queued its delayed error message and cleared again by
     * connectRongIM, so a burst of errors before the next successful login produces a single code
     * 104 message.
     */
    private boolean errorReported = false;

    /**
     * Host-supplied Handler that receives codes 98, 99 and 101 to 105 from this class; the
     * callbacks that check it for null silently do nothing until setEventHandler has been called.
     */
    private Handler eventHandler;

    /**
     * True from the first download-progress message until install message 4 or 5 is handled; it
     * makes the beginDownload broadcast fire once per download and lets message 4 announce a new
     * version only when a download really happened.
     */
    private boolean downloading = false;
    private boolean loginPending = false;
    private long startTime = 0;
    private long endTime = 0;
    private boolean pluginRunning = false;


    public static int pluginCount = 0;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public boolean isLoginPending() {
        return loginPending;
    }


    public void setLoginPending(boolean pending) {
        this.loginPending = pending;
    }

    public boolean isPluginRunning() {
        return pluginRunning;
    }

    public void setPluginRunning(boolean pluginRunning) {
        this.pluginRunning = pluginRunning;
    }

    public interface ConnectListener {
        void onConnected();
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    public void startSearchActivity() {
        // Forwarded as code 103 with no payload; whoever handles eventHandler decides what to
        // open.
        if (eventHandler != null) {
            Message msg = new Message();
            msg.what = 103;
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void startLiveActivity(HotBean hotBean) {
        if (eventHandler != null) {
            Message msg = new Message();
            msg.what = 101;
            Bundle bundle = new Bundle();
            // The HotBean is turned into a JSON string under key hotBean so that it can travel in
            // the Message's Bundle.
            bundle.putString("hotBean", HotBean.getJsonString(hotBean));
            msg.setData(bundle);
            eventHandler.sendMessage(msg);
        }
    }

    public void showInviteJoinRoom(Context context, String message) {
        // Nothing happens when the plugin package is not installed; otherwise the plugin's invite
        // screen gets the text under extra message.
        if (RePlugin.isPluginInstalled("com.boblive.plugin")) {
            Intent intent = RePlugin.createIntent("com.boblive.plugin", "com.boblive.plugin.body.ui.videodating.InviteJoinRoomActivity");
            intent.putExtra("message", message);
            RePlugin.startActivity(context, intent);
        }
    }

    @Override
    public void openConversationWindow(Bundle bundle) {
        // The bundle is passed through unchanged as the data of code 102.
        if (eventHandler != null) {
            Message msg = new Message();
            msg.what = 102;
            msg.setData(bundle);
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void openUserInfoActivity(Bundle bundle) {
        // The bundle is passed through unchanged as the data of code 105.
        if (eventHandler != null) {
            Message msg = new Message();
            msg.what = 105;
            msg.setData(bundle);
            eventHandler.sendMessage(msg);
        }

    }

    public void startConversation(Context context, Bundle bundle) {
        // Opens a private RongIM conversation with the title from bundle key title, handing the
        // whole bundle along as extra data.
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bundle.getString(""), bundle.getString("title"), bundle);
    }

    /**
     * 由插件进入主工程打开用户空间
     *
     * @param activity
     * @param bundle
     */
    public void openUserSpace(BaseActivity activity, Bundle bundle) {
        // A non-empty meetId opens the host's OthersHomeActivity after storing the id in Prefs
        // under othersHome_userId; an empty one opens the plugin's user space instead. A meetId
        // that is not a number makes Long.valueOf throw NumberFormatException, which is caught and
        // printed, so nothing opens.
        try {
            String meetId = bundle.getString("meetId");
            if (!TextUtils.isEmpty(meetId)) {
                Prefs.putLong("othersHome_userId", Long.valueOf(meetId));
                activity.openActivity(OthersHomeActivity.class);
            } else {
                if (RePlugin.isPluginInstalled("com.boblive.plugin")) {
                    // Sets is_in_plugin to true in the shared config before entering plugin
                    // screens; init puts it back to false at every start.
                    getConfig().put("is_in_plugin", true);
                    //跳转到插件工程的用户个人空间
                    Intent intent = RePlugin.createIntent("com.boblive.plugin", "com.boblive.plugin.body.ui.mine.UserSpaceActivity");
                    // The host city is written into the caller's own bundle before it is nested
                    // under extra data, so the Bundle passed in is changed by this call.
                    bundle.putString("city", MyApplication.getCity());
                    intent.putExtra("data", bundle);
                    RePlugin.startActivity(activity, intent);
                    StatsAgent.onPluginUserSpaceOpened();
                } else {
                    Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getString(int id) {
        // Returns null instead of throwing when HostCommUtils has no context yet, for example
        // before init.
        if (getContext() != null) {
            return getContext().getResources().getString(id);
        } else {
            return null;
        }

    }

    @Override
    public void sendErrorMsg() {
        // The stored user mode is cleared on every call, even when the error message itself is
        // suppressed by errorReported.
        HostCommUtils.getInstance().setmUserMode(null);
        if (eventHandler != null && !errorReported) {
            errorReported = true;
            // Code 104 reaches the host 2000 ms later; errorReported keeps later calls from
            // queuing more until connectRongIM resets it.
            eventHandler.sendEmptyMessageDelayed(104, 2000);
        }
    }

    @Override
    public void connectRongIM(Context context) {
        LogUtil.d("BaseManager", "自动登录成功");
        // Clearing errorReported here lets the next sendErrorMsg report again after a successful
        // login.
        errorReported = false;
        if (connectListener != null) {
            connectListener.onConnected();
        }
    }

    @Override
    public void registerMessageType(Class<? extends MessageContent> messageType) {
        // This and the next four overrides pass their arguments straight to RongImHelper without
        // change.
        RongImHelper.registerMessageType(messageType);
    }

    @Override
    public void addEventHandler(Handler eh) {
        RongImHelper.addEventHandler(eh);
    }

    @Override
    public void removeEventHandler(Handler eh) {
        RongImHelper.removeEventHandler(eh);
    }

    @Override
    public void joinChatRoom(String targetId, int defMessageCount, RongIMClient.OperationCallback callback) {
        RongImHelper.joinChatRoom(targetId, defMessageCount, callback);
    }

    @Override
    public void quitChatRoom(RongIMClient.OperationCallback callback) {
        RongImHelper.quitChatRoom(callback);
    }

    @Override
    public void sendMessage(MessageContent mc) {
        // Only TextMessage content is accepted: its extra must be a JSON string with key targetId,
        // which becomes the private conversation target. Any other content type, a missing extra
        // or a missing key throws inside the try and is only printed, so nothing is sent.
        try {
            TextMessage textMessage = (TextMessage) mc;
            String targetId = new JSONObject(textMessage.getExtra()).getString("targetId");
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage);
            message.setContent(textMessage);

            // All three send callbacks are empty, so neither success nor failure is passed back to
            // the plugin.
            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendUserModel(UserMode userMode) {
        // Stores the plugin's user mode in HostCommUtils; startVideoChat later reads it to set the
        // RongIM current user.
        HostCommUtils.getInstance().setmUserMode(userMode);
    }

    @Override
    public String getAPKChannel() {
        return AppConfig.channel;
    }

    @Override
    public int getPayCode(int payType) {
        // Returns a pay code chosen by a chain of literal string tests taken in order; in every
        // branch payType 2 gets one code and any other payType gets a different one.
        if ("".contains("skinPeeler")) {
            if (payType == 2) {
                return 5;
            } else {
                return 1;
            }
        } else if ("".contains("cimob_offolive")) {
            if (payType == 2) {
                return 6;
            } else {
                return 1;
            }
        } else if ("".contains("cimob_xmviolet")) {
            if (payType == 2) {
                return 7;
            } else {
                return 1;
            }
        } else if ("".contains("legion_xmoptimus")) {
            if (payType == 2) {
                return 8;
            } else {
                return 101;
            }
        } else if ("".contains("legion_cutleek")) {
            if (payType == 2) {
                return 9;
            } else {
                return 102;
            }
        } else if ("".contains("bjmeet_pretty")) {
            if (payType == 2) {
                return 10;
            } else {
                return 201;
            }
        } else if ("".contains("sgbrand_culture")) {
            if (payType == 2) {
                return 1211500;
            } else {
                return 1111500;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 12;
            } else {
                return 301;
            }
        } else if ("".contains("meimei_yulove")) {
            if (payType == 2) {
                return 13;
            } else {
                return 302;
            }
        } else if ("".contains("lingai_gaybar")) {
            if (payType == 2) {
                return 14;
            } else {
                return 303;
            }
        } else if ("".contains("kindsay_lovely")) {
            if (payType == 2) {
                return 1211400;
            } else {
                return 1111400;
            }
        } else if ("".contains("heystone_cardpro")) {
            if (payType == 2) {
                return 1211600;
            } else {
                return 1111600;
            }
        } else if ("".contains("juewo_nobody")) {
            if (payType == 2) {
                return 48;
            } else {
                return 313;
            }
        } else if ("".contains("juewo_sakura")) {
            if (payType == 2) {
                return 1211200;
            } else {
                return 1111200;
            }
        } else if ("".contains("jiuda_sunshine")) {
            if (payType == 2) {
                return 49;
            } else {
                return 314;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 50;
            } else {
                return 315;
            }
        } else if ("".contains("gaogu_butterfly")) {
            if (payType == 2) {
                return 1211300;
            } else {
                return 1111300;
            }
        } else if ("".contains("yixiang_asshole")) {
            if (payType == 2) {
                return 1211100;
            } else {
                return 1111100;
            }
        } else if ("".contains("infoflow_winter")) {
            if (payType == 2) {
                return 15;
            } else {
                return 304;
            }
        } else if ("".contains("infoflow_summer")) {
            if (payType == 2) {
                return 19;
            } else {
                return 309;
            }
        } else if ("".contains("infoflow_spring")) {
            if (payType == 2) {
                return 22;
            } else {
                return 312;
            }
        } else if ("".contains("infoflow_autumn")) {
            if (payType == 2) {
                return 1220400;
            } else {
                return 1120400;
            }
        } else if ("".contains("selfoperate_bdifeast")) {
            if (payType == 2) {
                return 1220500;
            } else {
                return 1120500;
            }
        } else if ("".contains("selfoperate_bdifwest")) {
            if (payType == 2) {
                return 1220600;
            } else {
                return 1120600;
            }
        } else if ("".contains("selfoperate_otherifin")) {
            if (payType == 2) {
                return 1220700;
            } else {
                return 1120700;
            }
        } else if ("".contains("selfoperate_maybexx")) {
            if (payType == 2) {
                return 1221200;
            } else {
                return 1121200;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1220800;
            } else {
                return 1120800;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1221100;
            } else {
                return 1121100;
            }
        } else if ("".contains("if_moreif_jungle")) {
            if (payType == 2) {
                return 1220900;
            } else {
                return 1120900;
            }
        } else if ("".contains("if_moreif_nshape")) {
            if (payType == 2) {
                return 1221000;
            } else {
                return 1121000;
            }
        } else if ("".contains("legion_highrisk")) {
            if (payType == 2) {
                return 17;
            } else {
                return 307;
            }
        } else if ("".contains("legion_bumblebee")) {
            if (payType == 2) {
                return 18;
            } else {
                return 308;
            }
        } else if ("".contains("legion_rodimus")) {
            if (payType == 2) {
                return 20;
            } else {
                return 310;
            }
        } else if ("".contains("legion_optimus")) {
            if (payType == 2) {
                return 21;
            } else {
                return 311;
            }
        } else if ("".contains("xx_maxxx_nitpick")) {
            if (payType == 2) {
                return 1230100;
            } else {
                return 1130100;
            }
        } else if ("".contains("xx_maxxx_vagitus")) {
            if (payType == 2) {
                return 1230800;
            } else {
                return 1130800;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1230200;
            } else {
                return 1130200;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1230700;
            } else {
                return 1130700;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1230300;
            } else {
                return 1130300;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1230400;
            } else {
                return 1130400;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1230500;
            } else {
                return 1130500;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1230600;
            } else {
                return 1130600;
            }
        } else if ("".contains("xx_otherxx_forest")) {
            if (payType == 2) {
                return 1230900;
            } else {
                return 1130900;
            }
        } else if ("".contains("xx_otherxx_infinite")) {
            if (payType == 2) {
                return 1231000;
            } else {
                return 1131000;
            }
        } else if ("".contains("wisdom_lasbar")) {
            if (payType == 2) {
                return 16;
            } else {
                return 306;
            }
        } else if ("".contains("wisdom_tuodbar")) {
            if (payType == 2) {
                return 40;
            } else {
                return 306;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1250100;
            } else {
                return 1150100;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1250200;
            } else {
                return 1150200;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1250300;
            } else {
                return 1150300;
            }
        } else if ("".contains("")) {
            if (payType == 2) {
                return 1250400;
            } else {
                return 1150400;
            }
        } else {
            // Reached only when none of the earlier tests matched: 2 for payType 2, 1 for any
            // other payType.
            if (payType == 2) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void doPay(String payInfo, int payType, Handler handler, Activity activity) {
    }

    @Override
    public String getProductId() {
        return "7";
    }

    @Override
    public int getUnreadMsgCount() {
        return 0;
    }

    @Override
    public ILiveCloseListener getLiveCloseListener() {
        // The activity last given to setCurrentActivity acts as the live-close listener only when
        // it is a VideoGiftActivity, which is then cast to ILiveCloseListener; in every other case
        // null is returned.
        if (currentActivity != null && currentActivity instanceof VideoGiftActivity) {
            return (ILiveCloseListener) currentActivity;
        }
        return null;
    }

    /**
     * 插件登录结果的回调
     */
    @Override
    public void sendPluginLoginResult(int type, long currentTime) {

        // Type 19 means the plugin logged in and type 20 that it failed; any other type is
        // ignored.
        if (type == 19) {//插件登录成功

            // onPluginLoadSuccess, which posts code 99 to eventHandler a minute later, is
            // scheduled only when config value sp_group_call is 1.
            if (1 == getConfig().getInt("sp_group_call", 0)) {
                onPluginLoadSuccess(currentTime);
            }

            Intent callIntent = new Intent();
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.setAction("pluginLoginSuccess");
            // The pluginLoginSuccess broadcast carries the plugin's currentTime under extra
            // endTime; the failure broadcast below carries no extras.
            callIntent.putExtra("endTime", currentTime);
            getContext().sendBroadcast(callIntent);

            StatsAgent.onPluginLoginSuccess();

        } else if (type == 20) {//插件登录失败
            Intent callIntent = new Intent();
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.setAction("pluginLoginFail");
            getContext().sendBroadcast(callIntent);

            StatsAgent.onPluginLoginFail();
        }

    }

    @Override
    public void openRechargeActivity(Activity activity, int recordId) {
        // Opens RechargeVoiceActivity with int_jump_class_after_buy_coin_success set to 3, after
        // clearing MyApplication.returnClassAfterPay.
        Intent intent = new Intent(activity, RechargeVoiceActivity.class);
        intent.putExtra("int_jump_class_after_buy_coin_success", 3);
        MyApplication.returnClassAfterPay = null;
        activity.startActivity(intent);
    }

    @Override
    public void openVideoPayActivity(Activity activity, Bundle arguments) {
        // Builds the same intent as openRechargeActivity.
        Intent intent = new Intent(activity, RechargeVoiceActivity.class);
        intent.putExtra("int_jump_class_after_buy_coin_success", 3);
        MyApplication.returnClassAfterPay = null;
        activity.startActivity(intent);
    }

    @Override
    public void sendSignature(int type, Map<String, Object> arguments) {
        // Asks SignalingHelper to log in first when it reports that a login is needed, using the
        // account from MyApplication.dataConfig, so the sends below are attempted after a login
        // request.
        if (SignalingHelper.needsLogin()) {
            SignalingHelper.login(getContext(), MyApplication.dataConfig.getSignalingAccount());
        }
        // arguments must hold callId, channel and userId for every type, because toString is
        // called on each of them before the switch.
        String callId = arguments.get("callId").toString();
        String channelId = arguments.get("channel").toString();
        String peerId = arguments.get("userId").toString();

        switch (type) {
            case 0:
                // Type 0 invites peerId into channelId with a JSON payload of the current user's
                // id, nickname and avatar plus the call id and strategyId; needWait is always 1,
                // and a city that CheckUtils finds empty is sent as an empty string.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("user_id", MyApplication.user.getUserId().toString());
                jsonObject.addProperty("nickname", MyApplication.user.getNickname());
                jsonObject.addProperty("head_url", MyApplication.user.getHeadUrl());
                jsonObject.addProperty("call_id", callId);
                jsonObject.addProperty("strategyId", arguments.get("strategyId").toString());
                jsonObject.addProperty("needWait", "1");
                String city = arguments.get("city").toString();
                jsonObject.addProperty("city", CheckUtils.stringIsEmpty(city) ? "" : city);
                SignalingService.agoraApi.channelInviteUser2(channelId, peerId, jsonObject.toString());
                break;
            case 1:
                // Type 1 accepts the invite from peerId on channelId.
                SignalingService.agoraApi.channelInviteAccept(channelId, peerId, 0, "");
                break;
            case 2:
                // Type 2 refuses the invite; when argument isBusy is "1" the extra content becomes
                // {"isBusy":"1"}, otherwise it stays empty.
                JSONObject extInfo = new JSONObject();
                String content = "";
                if (arguments.get("isBusy") != null && TextUtils.equals(arguments.get("isBusy").toString(), "1")) {
                    try {
                        extInfo.put("isBusy", "1");
                        content = extInfo.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                SignalingService.agoraApi.channelInviteRefuse(channelId, peerId, 0, content);
                break;
            case 3:
                LogUtil.d("signal", "come here to send end signal");
                // Type 3 ends the invite to peerId.
                SignalingService.agoraApi.channelInviteEnd(channelId, peerId, 0);
                break;
            case 4:
                LogUtil.d("signal", "come here to send message");
                // Type 4 sends the message argument as an instant message to peerId.
                SignalingService.agoraApi.messageInstantSend(peerId, 0, arguments.get("message").toString(), "");
                break;
            case 5:
                LogUtil.d("", "spectator apply connection");
                // Type 5 builds a connection request from key, recordId, userId, avatar and
                // nickname and sends it to destId rather than peerId; the casts need each of these
                // arguments to be a String or null.
                JsonObject applyJson = new JsonObject();
                applyJson.addProperty("type", (String) arguments.get("key"));
                applyJson.addProperty("recordId", (String) arguments.get("recordId"));
                applyJson.addProperty("userId", (String) arguments.get("userId"));
                applyJson.addProperty("avatar", (String) arguments.get("avatar"));
                applyJson.addProperty("nickname", (String) arguments.get("nickname"));
                String destId = (String) arguments.get("destId");
                SignalingService.agoraApi.messageInstantSend(destId, 0, applyJson.toString(), "");
                break;
            // Any other type does nothing beyond the login check above.
            default:
                break;
        }

    }

    @Override
    public void checkSignalingAlive(int type) {
        // Acts only when SignalingHelper reports a login is needed: type 0 calls login, type 1
        // calls relogin, and any other type does nothing.
        if (SignalingHelper.needsLogin()) {
            if (type == 0) {
                SignalingHelper.login(getContext(), MyApplication.dataConfig.getSignalingAccount());
            } else if (type == 1) {
                SignalingHelper.relogin(getContext(), MyApplication.dataConfig.getSignalingAccount());
            }
        }
    }

    @Override
    public boolean isRechargeSuccess() {
        // Read and clear: the TalkBuyCoinSuccess flag is reset on the first true read, so each
        // stored success is reported once.
        if (Prefs.getBoolean("TalkBuyCoinSuccess", false)) {
            Prefs.putBoolean("TalkBuyCoinSuccess", false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void openPresentDialog(Activity activity, Bundle arguments) {
        String userId = arguments.getString("targetId");
        String nickName = arguments.getString("nickname");
        String imgUrl = arguments.getString("url");
        String roomId = arguments.getString("callId");

        // Bundle keys are renamed for VideoGiftActivity.start: targetId becomes the user, url the
        // image and callId the room, and the image URL comes before the nickname in its argument
        // order.
        VideoGiftActivity.start(activity, userId, imgUrl, nickName, roomId);
    }

    @Override
    public double getUserCoins() {
        return MyApplication.user.getCoins();
    }

    @Override
    public void setUserCoins(double value) {
        // Zero or a positive value goes to refreshCurrentBalance's second argument and a negative
        // one, made positive, to the third; for -5.0 the call is refreshCurrentBalance(null, null,
        // 5.0).
        if (value >= 0) {
            MyApplication.refreshCurrentBalance(null, value, null);
        } else {
            MyApplication.refreshCurrentBalance(null, null, Math.abs(value));
        }
    }

    @Override
    public void onEvent(int eventType, String... arguments) {
        StatsAgent.onEvent(eventType, arguments);
    }

    /**
     * 插件内部退出登录通知壳工程退出
     */
    @Override
    public void LogOut() {
        // A message with object name loginOut is dispatched with code -110 before the IM
        // connection is dropped, so host listeners hear of the logout first.
        io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
        message.setObjectName("loginOut");
        MessageDispatcher.getInstance().dispatch(message, -110);

        UserStats.reportLogout(MyApplication.user, MyApplication.isNewUser);

        // A failing disconnect is only logged, so the rest of the logout still runs.
        try {
            LogUtil.d("RongIM.getInstance().disconnect();", "RongIM.getInstance().disconnect();:");
            RongIM.getInstance().disconnect();
            LogUtil.d("RongIM.getInstance().disconnect();", "RongIM.getInstance().disconnect():成功");
        } catch (Exception e) {
            LogUtil.d("RongIM.getInstance().disconnect();", "RongIM.getInstance().disconnect():异常");
        }

        // Prefs and the shared user mode are updated even when no activity is on top; the steps
        // below run only when BaseActivity.topActivity exists to start LoadingActivity from.
        Prefs.putBoolean("loginOut", true);
        HostCommUtils.getInstance().setmUserMode(null);
        if (BaseActivity.topActivity != null) {
            MyApplication.loginOut();
            Prefs.putBoolean("News_clear", true);
            Intent intent = new Intent(getContext(), LoadingActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing LoadingActivity in the task is brought
            // forward and the activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            BaseActivity.topActivity.startActivity(intent);
            Prefs.putBoolean("is_regist_new", false);
            if (HostCommUtils.getInstance().getmUserMode() != null) {
                HostCommUtils.getInstance().getmUserMode().setSs("");
            }
            eventHandler.sendEmptyMessage(98);
        }
    }

    @Override
    public boolean isVip() {
        return MyApplication.isActualVip();
    }

    @Override
    public void insertRongMessage(String domain, TextMessage txtMsg, String targetId, String messageId) {
        String extra = null;
        try {
            // The domain is wrapped as {"extracall": domain} in the message extra; if building
            // that JSON fails, extra stays null and the message is still inserted.
            extra = new JSONObject().put("extracall", domain).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        txtMsg.setExtra(extra);

        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, messageId, txtMsg);
    }

    /**
     * 启动视频聊天
     *
     * @param context
     */
    public void startVideoChat(Context context, String channelId, JSONObject json) {
        if (RePlugin.isPluginInstalled("com.boblive.plugin")) {
            // Before the call screen opens, the RongIM current user is set from the user mode the
            // plugin sent through sendUserModel, when one exists.
            UserMode mode = HostCommUtils.getInstance().getmUserMode();
            if (mode != null) {
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(mode.getRcId(), mode.getNickname(), Uri.parse(mode.getAvatar())));
            }

            Intent callIntent = RePlugin.createIntent("com.boblive.plugin", "com.boblive.plugin.body.ui.video1to1.VideoChatViewActivity");
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // JSON keys are renamed for the plugin screen: user_id becomes userId, head_url imgUrl
            // and call_id callId; channelId travels as roomId and the city comes from the shared
            // config.
            callIntent.putExtra("userId", json.optString("user_id"));
            callIntent.putExtra("nickname", json.optString("nickname"));
            callIntent.putExtra("imgUrl", json.optString("head_url"));
            callIntent.putExtra("", json.optString(""));
            callIntent.putExtra("roomId", channelId);
            callIntent.putExtra("callId", json.optString("call_id"));
            callIntent.putExtra("city", getConfig().getString("city", ""));

            // type stays 0 by default, is 1 when the JSON has isPlugin, and is 2 when it has
            // isServer but not isPlugin; only type 2 adds policyId.
            int type = 0;
            if (json.has("isPlugin")) {
                type = 1;
            } else if (json.has("isServer")) {
                type = 2;
                callIntent.putExtra("policyId", json.optString("policyId"));
            }
            callIntent.putExtra("type", type);
            RePlugin.startActivity(context, callIntent);
        }
    }

    /**
     * 启动视频交友
     *
     * @param context
     */
    public void openVideoDating(Context context, Bundle arguments) {
        if (RePlugin.isPluginInstalled("com.boblive.plugin")) {
            Intent intent = RePlugin.createIntent("com.boblive.plugin", "com.boblive.plugin.body.ui.videodating.VideoDatingActivity");
            // roomId is read as a long, enterId as a String and mCost as an int; missing keys give
            // 0 or null from the Bundle getters.
            intent.putExtra("roomId", arguments.getLong("roomId"));
            intent.putExtra("enterId", arguments.getString("enterId"));
            intent.putExtra("mCost", arguments.getInt("mCost"));

            RePlugin.startActivity(context, intent);
        } else {
            Toast.makeText(context, "", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 用于显示插件的当前版本号
     *
     * @return
     */
    public String getPluginVersion() {
        // Builds high.low.version from the installed plugin's interface API levels and version, so
        // 3, 1 and 25 give 3.1.25; 1.0.0 is returned when the plugin is not installed, and this
        // string is what installPlugin sends to the update check.
        PluginInfo info = RePlugin.getPluginInfo("com.boblive.plugin");
        if (info != null) {
            return info.getHighInterfaceApi() + "." + info.getLowInterfaceApi() + "." + info.getVersion();
        }
        return "1.0.0";
    }

    /**
     * 获取手机当前应用软件信息
     *
     * @param context
     * @return
     */
    public String getAppVersionName(Context context) {
        String versionName = null;
        //PackageManager 用于返回应用程序包的各种信息
        PackageManager packageManager = context.getPackageManager();
        try {
            // Returns null when the package lookup throws NameNotFoundException.
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static PluginManager getInstance() {
        return PluginManager.SingletonHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization makes
     * that single creation happen once even when several threads call at the same time.
     */
    private static class SingletonHolder {
        private static PluginManager instance = new PluginManager();
    }

    private PluginManager() {

    }

    public static String getRongCloudAppKey(Context context) {
        String rongKey = "";
        try {
            // Reads RONG_CLOUD_APP_KEY from the application meta-data; when getApplicationInfo
            // throws NameNotFoundException, the initial value is returned.
            rongKey = context.getPackageManager().getApplicationInfo(com.qihoo360.replugin.a.b.g(),
                    PackageManager.GET_META_DATA).metaData.getString("RONG_CLOUD_APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return rongKey;
    }

    public Context getContext() {
        // getContext and getConfig both come from HostCommUtils, so they can only be used after
        // init has called HostCommUtils.init.
        return HostCommUtils.getInstance().getContext();
    }


    /**
     * 获取暂存类，数据长时间保存
     */
    public Config getConfig() {
        return HostCommUtils.getInstance().getSpConfig();
    }

    public void init(Application application) {

        // SharedPreferencesUtils must be initialized before netconfig is read from it; the stored
        // value is handed to HostCommUtils.init.
        SharedPreferencesUtils.init(application);
        String netConfig = SharedPreferencesUtils.getString("netconfig", "", "");

        HostCommUtils.getInstance().init(application, "www.service.example", "1.2", netConfig);
        //设置接口回调
        HostCommUtils.getInstance().setHostCallback(this);
        HostInitializer.getInstance().init(application);
        // These values are written to the shared config on every start, replacing whatever was
        // stored before, and is_in_plugin is reset last.
        getConfig().put("host_version", getAppVersionName(application));
        getConfig().put("boblive_version", 4);
        getConfig().put("boblive_KEY", "");
        getConfig().put("isSupportLovePrice", "0");
        HostCommUtils.getInstance().setLastCallingUserId("");

        HostCommUtils.getInstance().setEnable();

        getConfig().put("is_in_plugin", false);
    }

    /**
     * Copies the file at path into a private file named fileName in the app's files directory
     * through a 1024-byte buffer, and MODE_PRIVATE replaces an existing file of that name. Any
     * error is printed and swallowed, so callers check afterwards whether the target exists.
     */
    private void copyFile(Context context, String path, String fileName) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            // 打开srcfile文件
            fi = new FileInputStream(path);

            // 指定destfile文件的输出流，写入应用私有目录
            fo = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            int i = -1;
            byte[] buff = new byte[1024];
            while ((i = fi.read(buff)) != -1) {
                fo.write(buff, 0, i);
            }
            fo.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // 关闭输出,输入流
                fi.close();
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public PluginListener listener = null;

    public interface PluginListener {
    }

    /**
     * Non-null while an install worker is running; together with installState it keeps
     * checkAndInstallPlugin from starting a second worker.
     */
    Thread installThread = null;
    // state=0 idle
    // state=1 download
    // state=2 install
    // state=3 installed
    private int installState = 0;
    private Handler installHandler;
    private ProgressDialog progressDialog;
    private boolean showProgress;

    private void setProgressMessage(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next
        // checkAndInstallPlugin with showProgress creates a new dialog.
        progressDialog = null;
    }

    /**
     * Compares the given fully qualified class name with the top activity of the first task
     * returned by getRunningTasks(1); an empty or null list gives false.
     */
    public boolean isTopActivity(Context context,String activity) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);

        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            String cn = runningTaskInfos.get(0).topActivity.getClassName();
            if(activity.equals(cn)){
                return true;
            }
        }
        return false;
    }

    public void checkAndInstallPlugin(final Context context, boolean showProgress) {
        // The latest caller's choice wins: the install Handler reads this field when it handles
        // each message, not the value it had when the worker started.
        this.showProgress = showProgress;
        if (this.showProgress) {
            if (progressDialog == null) {
                // An indeterminate, cancelable dialog; cancelling it only clears the reference
                // through onProgressDismissed and does not stop the install.
                progressDialog = ProgressDialog.show(context, "正在安装直播插件...", "", true, true, this::onProgressDismissed);
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        if (installHandler == null) {
            // Created only once: Handler() binds to the looper of the thread that makes the first
            // call, and the toasts below keep using the context of that first call.
            installHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Code 1 is a progress message from sendDownloadProgress, whose arguments are
                    // in thousands: current 512000 and total 2048000 arrive as 512 and 2048 and
                    // show 512 * 100 / 2048 = 25%.
                    if (msg.what == 1) {
                        if (!downloading) {
                            downloading = true;
                            Intent updateIntent = new Intent();
                            updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            updateIntent.setAction("beginDownload");
                            updateIntent.putExtra("progress", 0);
                            getContext().sendBroadcast(updateIntent);

                            StatsAgent.onPluginDownloadStart();
                        }
                        setProgressMessage("正在下载直播插件：" + msg.arg1 * 100 / msg.arg2 + "%");
                    } else if (msg.what == 2) {
                        StatsAgent.onPluginDownloadFinish();
                        StatsAgent.onPluginInstallStart();
                        setProgressMessage("正在安装插件...");
                    } else if (msg.what == 3) {
                        StatsAgent.onPluginInstallSuccess();

                        Intent updateIntent = new Intent();
                        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        updateIntent.setAction("pluginInstalled");
                        getContext().sendBroadcast(updateIntent);

                        setProgressMessage("安装成功，正在启动...");
                    } else if (msg.what == 4) {
                        if (downloading) {
                            Intent updateIntent = new Intent();
                            updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            updateIntent.setAction("pluginInstalled");
                            getContext().sendBroadcast(updateIntent);

                            if (PluginManager.this.showProgress) {
                                OtherUtilities.showToastText(context, "插件版本已更新到：" + msg.obj);
                            }
                            downloading = false;
                        }
                        dismissProgress();
                        installState = 0;
                    } else if (msg.what == 5) {
                        if (PluginManager.this.showProgress) {
                            OtherUtilities.showToastText(context, "");
                        }
                        downloading = false;
                        dismissProgress();
                        installState = 0;
                    }
                }
            };
        }

        // A new worker starts only when the state is idle and no thread is recorded; otherwise,
        // with showProgress set, a toast says an install is already under way.
        if (installState == 0 && installThread == null) {
            PluginInstallCallback listener = new PluginInstallCallback() {
                @Override
                public void onPluginInstalled(PluginInfo info) {
                    // Both callbacks run on the worker thread and only pass the outcome to
                    // installHandler; state 4 or 5 stays until the Handler's messages 4 or 5 reset
                    // it to 0.
                    installState = 4;
                    if (installHandler != null) {
                        installHandler.sendMessage(MessageUtils.getMessage(4, getPluginVersion()));
                    }
                }

                @Override
                public void onPluginInstallFailed() {
                    installState = 5;
                    if (installHandler != null) {
                        StatsAgent.onPluginInstallFail();
                        installHandler.sendEmptyMessage(5);
                    }
                }
            };
            // Download progress is routed through sendDownloadProgress, which posts it to
            // installHandler.
            PluginUpdater.ProgressListener progressListener = (current, total) -> sendDownloadProgress(current, total);
            installThread = new Thread(() -> installPlugin(context, progressListener, listener));
            installThread.start();
        } else {
            if (this.showProgress) {
                OtherUtilities.showToastText(context, "正在下载安装直播插件...");
            }
        }
    }

    private void onProgressDismissed(DialogInterface dialog) {
        progressDialog = null;
    }

    private void sendDownloadProgress(int current, int total) {
        // The message's what is the current installState, so progress posted while the state is 1
        // lands in the Handler's code 1 branch; byte counts are divided by 1000 before being sent.
        Message message = Message.obtain(installHandler, installState, current / 1000, total / 1000);
        if (installHandler != null) {
            installHandler.sendMessage(message);
        }
    }

    /**
     * Runs on the worker thread. It sends the host version and current plugin version to
     * PluginUpdater.checkUpdate. A result with a non-empty url leads to download and install, and
     * any other result is treated as no update and reported through onPluginInstalled with the
     * current PluginInfo, which is null when the plugin is absent.
     */
    private void installPlugin(final Context context, PluginUpdater.ProgressListener progressListener, PluginInstallCallback installListener) {
        LogUtil.d("info", "come here to install plugin");
        installState = 1;
        String hostVer = "";
        PackageManager pkgManager = context.getPackageManager();
        try {
            hostVer = pkgManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        PluginInfo pluginInfo = RePlugin.getPluginInfo("com.boblive.plugin");
        String pluginVer = getPluginVersion();
        LogUtil.d("info", "checkPluginNewVersion checkePluginVer v:" + hostVer + "" + pluginVer + "");
        ApiRequest api = new ApiRequest();
        api.setApiType(HttpType.CHECK_UPDATE).setUrl("noss/checkUpdate.do");
        LogUtil.d("url", "this is check update url : " + api.getUrl());
        PluginUpdateData updateData = PluginUpdater.checkUpdate(context, api.getUrl(), hostVer, pluginVer, "1");
        if (updateData != null && !TextUtils.isEmpty(updateData.url)) {
            LogUtil.d("info", "checkPluginNewVersion pluginUpdateData pver: " + updateData.version + " purl: " + updateData.url);
            // installState is still 1 here, so progress reported during downloadPlugin is posted
            // with what 1.
            PluginUpdater.downloadPlugin(updateData.url, progressListener);

            installState = 2;
            installHandler.sendEmptyMessage(installState);
            File file = new File(PluginUpdater.getDownloadPath());
            if (file.exists()) {
                // The file at PluginUpdater.getDownloadPath is installed with RePlugin.install,
                // whose null result is handled as a failed install.
                pluginInfo = RePlugin.install(file.getAbsolutePath());
                if (pluginInfo != null) {
                    installState = 3;
                    installHandler.sendEmptyMessage(installState);

                    // onPluginInstalled posts message 4 right after 3 has been posted, so the
                    // Handler sees code 3 and then code 4.
                    if (installListener != null) {
                        installListener.onPluginInstalled(pluginInfo);
                    }
                    installThread = null;
                } else {
                    if (installListener != null) {
                        try {
                            // After a failed install the downloaded file is deleted before the
                            // failure is reported.
                            FileUtil.delFile(PluginUpdater.getDownloadPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        installState = 0;
                        installListener.onPluginInstallFailed();
                        installThread = null;
                    }
                }
            } else {
                // No file at the download path is reported as a failed install.
                installState = 0;
                installListener.onPluginInstallFailed();
                installThread = null;
            }
        } else {
            LogUtil.d("info", "checkPluginNewVersion 没有新版本");
            // With no newer version the state returns to idle and the existing install counts as
            // success.
            installState = 0;
            installListener.onPluginInstalled(pluginInfo);
            installThread = null;
        }
    }

    public boolean isPluginInstalled() {
        return RePlugin.isPluginInstalled("com.boblive.plugin");
    }

    public void jumpToWelcome(Activity activity, boolean isAutoFinish, boolean isLogin) {
        if (RePlugin.isPluginInstalled("com.boblive.plugin")) {
            Intent intent = RePlugin.createIntent("com.boblive.plugin", "com.boblive.plugin.body.ui.welcome.WelcomeActivity");
            // The plugin's welcome screen gets the user id, token, auto-finish flag, IMEI and
            // login flag. If the plugin is missing, a toast is shown and, only for VIP users, a
            // quiet install with no dialog or toasts is started.
            intent.putExtra("userid", MyApplication.getUserId_2().toString());
            intent.putExtra("token", MyApplication.getToken());
            intent.putExtra("AutoFinish", isAutoFinish);
            intent.putExtra("imei", MyApplication.phoneInfo.imei);

            intent.putExtra("isLogin", isLogin);
            LogUtil.d("info", "come here to jump");
            RePlugin.startActivity(activity, intent);
        } else {
            Toast.makeText(activity, "com.boblive.plugin 未安装", Toast.LENGTH_LONG).show();
            if (isVip()) {
                checkAndInstallPlugin(activity, false);
            }
        }
    }

    public PluginInfo installFromFile(Context context, String path, String fileName) {
        // Copies path into the files directory as fileName, installs that copy with
        // RePlugin.install and returns its PluginInfo; null comes back when the copy is missing or
        // the install fails. The source file is only acted on after a successful install.
        String pluginFile = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
        File fPlugin = new File(pluginFile);
        File src;
        if (fPlugin.exists()) {
            com.qihoo360.replugin.utils.c.h(fPlugin);
        }
        copyFile(context, path, fileName);
        PluginInfo info = null;
        if (fPlugin.exists()) {
            info = RePlugin.install(pluginFile);
            if (info != null) {
                src = new File(path);
                if (src.exists()) {
                    com.qihoo360.replugin.utils.c.h(src);
                }
            }
        }
        return info;
    }

    public void setEventHandler(Handler listener) {
        this.eventHandler = listener;
    }

    /**
     * 主工程调用插件安装
     *
     * @param mContext
     */
    public void installPluginIfNeeded(Context mContext) {
        // Goes through the singleton, which is this same object, and passes false, so the install
        // runs with no dialog or toasts.
        PluginManager.getInstance().checkAndInstallPlugin(mContext, false);
    }

    public String getBrand() {
        return android.os.Build.BRAND;
    }

    public String getModel() {
        return android.os.Build.MODEL;
    }

    public int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getNetworkType(Context context) {
        // Gives a name to the code from getNetworkTypeCode; codes 0 and 5 have no case and reach
        // the final return.
        switch (getNetworkTypeCode(context)) {
            case 1:
                return "WIFI";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
        }
        return "";
    }


    // 0: no network, 1: wifi, 2: 2G, 3: 3G, 4: 4G, 5: unknown mobile
    private static int getNetworkTypeCode(Context context) {
        // Returns 0 when there is no ConnectivityManager, or when the active network is missing or
        // unavailable. Wi-Fi that is connected or connecting gives 1 even if another network is
        // active. Otherwise the mobile subtype is grouped into 2 for 2G, 3 for 3G and 4 for LTE,
        // and every other subtype, including unknown, gives 5.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isAvailable()) {
            NetworkInfo.State state = null;
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                state = wifiInfo.getState();
            }
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return 1;
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                default:
                    return 5;
            }
        } else {
            return 0;
        }
    }

    public String getAbis() {
        String[] abis;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }

        // Each ABI is followed by a comma, trailing one included, as in arm64-v8a,armeabi-v7a,.
        StringBuilder builder = new StringBuilder();
        for (String abi : abis) {
            builder.append(abi).append(',');
        }
        return builder.toString();
    }

    public boolean isUrlValid(String url) {
        return !CheckUtils.stringIsEmpty(url) && url.startsWith("");
    }

    public void updateUserInfo(UserInfoData oldData, UserInfoData userInfoData) throws JSONException {
        // Compares each field of the edited data with the old data and puts only the changed ones
        // into the request, under server keys such as nickName, birthday, emotional_state and
        // places. String fields are compared by calling equals on the new value, so those getters
        // must not return null.
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setUrl("spectator/updateSpectatorInfo.do");
        apiRequest.setApiType(HttpType.UPDATE_USER_INFO);
        boolean flag = false;
        if (!userInfoData.getNickName().equals(oldData.getNickName())) {
            apiRequest.put("nickName", userInfoData.getNickName());
            flag = true;
        }

        if (userInfoData.getBirth() != oldData.getBirth()) {
            apiRequest.put("birthday", "" + userInfoData.getBirth());
            flag = true;
        }

        if (!userInfoData.getSign().equals(oldData.getSign())) {
            apiRequest.put("signature", userInfoData.getSign());
            flag = true;
        }

        if (userInfoData.getRelationship() != oldData.getRelationship()) {
            apiRequest.put("emotional_state", "" + userInfoData.getRelationship());
            flag = true;
        }

        if (userInfoData.getPersonality() != oldData.getPersonality()) {
            apiRequest.put("temperament", userInfoData.getPersonality());
            flag = true;
        }

        if (userInfoData.getHeight() != oldData.getHeight()) {
            apiRequest.put("height", "" + userInfoData.getHeight());
            flag = true;
        }

        if (userInfoData.getWeight() != oldData.getWeight()) {
            apiRequest.put("weight", "" + userInfoData.getWeight());
            flag = true;
        }

        if (!userInfoData.getHobby().equals(oldData.getHobby())) {
            apiRequest.put("hobby", userInfoData.getHobby());
            flag = true;
        }

        if (!userInfoData.getPlace().equals(oldData.getPlace())) {
            apiRequest.put("places", userInfoData.getPlace());
            flag = true;
        }

        if (!userInfoData.getJob().equals(oldData.getJob())) {
            apiRequest.put("job", userInfoData.getJob());
            flag = true;
        }

        // A changed avatar URL only sets flag and adds nothing to the request.
        if (!userInfoData.getAvatar().getPicUrl().equals(oldData.getAvatar().getPicUrl())) {
            flag = true;
        }
        // Nothing is stored or sent when no field changed; otherwise the full new data is saved as
        // JSON under user_info_json before the request goes out.
        if (flag) {
            PluginManager.getInstance().getConfig().put("user_info_json", userInfoData.getJsonObjectFromData().toString());
            new UpdateInfoModelImpl().updateUserInfo(apiRequest);
        }
    }

    public void updateThumb(String url) {
        new UpdateInfoModelImpl().updateThumb(url);
    }

    /**
     * 插件加载成功的回调
     */
    public void onPluginLoadSuccess(long currentTime) {

        LogUtil.d("tracer", " ....BaseManager.......MSG_WHAT_PLUGIN_LOAD_SUCCESS..............." + currentTime);


        // Code 99 is posted 60000 ms later; nothing is scheduled if eventHandler is unset at the
        // time of the call.
        if (null != eventHandler) {
            eventHandler.postDelayed(() -> sendPluginLoadedMessage(currentTime), 60000);
        }

    }

    private void sendPluginLoadedMessage(long currentTime) {
        // obtainMessage ties the message to eventHandler, so sendToTarget delivers code 99 there,
        // with the login time boxed as a Long in obj.
        Message message = eventHandler.obtainMessage();
        message.what = 99;
        message.obj = currentTime;
        message.sendToTarget();

    }
}
