/*
 * Saves a switch's checked state in the default shared preferences under enable_check_config,
 * written at once with commit.
 */
package com.jalratec.nhfree;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class ConfigCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    final Activity activity;

    public ConfigCheckListener(Activity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Both branches write the same key with the same value, so the action given to the
        // constructor does not change the result.
        switch (action) {
            case 0:
                PreferenceManager.getDefaultSharedPreferences(activity
                    ).edit().putBoolean("enable_check_config", z).commit();
                break;
            default:
                PreferenceManager.getDefaultSharedPreferences(
                    activity).edit().putBoolean(
                    "enable_check_config", z).commit();
                break;
        }
    }
}
