/*
 * Base screen for the app's activities: each time a screen resumes, it records itself in
 * topActivity and passes itself to the PluginManager singleton.
 */
package com.almetec.kdxpefb.activity;

import android.app.Activity;
import android.content.Intent;

import com.almetec.kdxpefb.utils.PluginManager;

public class BaseActivity extends Activity {
    /** The screen in front, set when it resumes. */
    public static Activity topActivity;

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = this;
        PluginManager.getInstance().setCurrentActivity(this);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
