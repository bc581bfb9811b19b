/*
 * Handles NotificationActivity's button clicks by action. Actions 0 and 1 open system settings
 * screens, 2 opens a web page with a VIEW intent, 3 opens SettingsActivity, and any other value
 * shows the popup menu.
 */
package com.jalratec.nhfree;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class NotificationClickListener implements View.OnClickListener {
    public final int action;
    final NotificationActivity activity;

    public NotificationClickListener(NotificationActivity notificationActivity, int i) {
        action = i;
        activity = notificationActivity;
    }

    @Override
    public final void onClick(View view) {
        NotificationActivity notificationActivity = activity;
        switch (action) {
            case 0:
                // Any exception, such as a device with no matching settings screen, is swallowed,
                // so the click then does nothing. Request code 0 is passed for the result.
                try {
                    notificationActivity.startActivityForResult(new Intent(
                            "android.settings.ACCESSIBILITY_SETTINGS"), 0);
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    notificationActivity.startActivityForResult(new Intent(
                            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 0);
                } catch (Exception e2) {
                }
                break;
            case 2:
                notificationActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.example.nhfree")));
                break;
            case 3:
                notificationActivity.startActivity(new Intent(notificationActivity, SettingsActivity.class));
                break;
            default:
                // The clicked view is handed on to showPopupMenu together with the activity.
                NotificationActivity.showPopupMenu(notificationActivity, view);
                break;
        }
    }
}
