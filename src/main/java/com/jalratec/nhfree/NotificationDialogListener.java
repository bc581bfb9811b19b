/*
 * Handles buttons of NotificationActivity's dialogs by action. Action 0 opens accessibility
 * settings, 1 records that the first run is over and closes agreementDialog, and any other value
 * finishes the activity.
 */
package com.jalratec.nhfree;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

final class NotificationDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    final NotificationActivity activity;

    public NotificationDialogListener(NotificationActivity notificationActivity, int i) {
        action = i;
        activity = notificationActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotificationActivity notificationActivity = activity;
        switch (action) {
            case 0:
                notificationActivity.startActivityForResult(new Intent(
                        "android.settings.ACCESSIBILITY_SETTINGS"), 0);
                break;
            case 1:
                // firstTime is written false in MyPrefs with apply, which saves in the background.
                // The dialog closes next, and checkPermissions runs only while permissionMissing
                // is false.
                SharedPreferences.Editor edit = notificationActivity.getSharedPreferences(
                        "MyPrefs", Context.MODE_PRIVATE).edit();
                edit.putBoolean("firstTime", false);
                edit.apply();
                if (notificationActivity.agreementDialog.isShowing()) {
                    notificationActivity.agreementDialog.dismiss();
                }
                if (!notificationActivity.permissionMissing) {
                    notificationActivity.checkPermissions();
                }
                break;
            default:
                notificationActivity.finish();
                break;
        }
    }
}
