/*
 * Launcher screen: on create it hands the install check to PluginManager.installPluginIfNeeded,
 * and the resume it inherits then makes it topActivity, as AppStartTest checks.
 */
package com.almetec.kdxpefb.module.base.activity;

import android.os.Bundle;

import com.almetec.kdxpefb.activity.BaseActivity;
import com.almetec.kdxpefb.utils.PluginManager;

/** The launcher: installs or updates the live-video plug-in. */
public class LoadingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginManager.getInstance().installPluginIfNeeded(this);
    }
}
