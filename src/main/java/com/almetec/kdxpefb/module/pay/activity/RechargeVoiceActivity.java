/*
 * Stand-in for the billing screen: billing is not rebuilt, so this screen never reports a purchase
 * (TalkBuyCoinSuccess stays unset).
 */
package com.almetec.kdxpefb.module.pay.activity;

import com.almetec.kdxpefb.activity.BaseActivity;

/**
 * Has no body, so it only inherits BaseActivity's front-screen bookkeeping; PluginManager's
 * recharge entries open it.
 */
public class RechargeVoiceActivity extends BaseActivity {
}
