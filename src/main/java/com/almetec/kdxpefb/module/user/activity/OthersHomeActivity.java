/*
 * Shows a stored user id as the screen's only view, a TextView built in code rather than inflated
 * from a layout.
 */
package com.almetec.kdxpefb.module.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.almetec.kdxpefb.activity.BaseActivity;

import frame.prefs.Prefs;

/** Another user's home page: shows the user stored as othersHome_userId. */
public class OthersHomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView userId = new TextView(this);
        // Reads the long stored under othersHome_userId, and shows 0 when nothing is stored.
        userId.setText(String.valueOf(Prefs.getLong("othersHome_userId", 0)));
        setContentView(userId);
    }
}
