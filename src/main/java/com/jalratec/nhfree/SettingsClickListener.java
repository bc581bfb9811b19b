/*
 * Opens a system settings screen when a SettingsActivity view is clicked. Action 0 opens the
 * accessibility settings and any other value the notification listener settings, each with request
 * code 0.
 */
package com.jalratec.nhfree;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        action = i;
        activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 0);
                return;
            default:
                activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 0);
                return;
        }
    }
}
