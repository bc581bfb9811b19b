/*
 * Handles SettingsActivity dialog buttons by action. Actions 0, 1 and 4 add nothing to the dialog
 * closing, 2 opens accessibility settings, 3 opens a web page with a VIEW intent, and any other
 * value shows the rewarded ad.
 */
package com.jalratec.nhfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    final SettingsActivity activity;

    public SettingsDialogListener(SettingsActivity settingsActivity, int i) {
        action = i;
        activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsActivity settingsActivity = activity;
        switch (action) {
            // These actions return without work, since an AlertDialog button closes its dialog by
            // itself.
            case 0:
            case 1:
            case 4:
                break;
            case 2:
                settingsActivity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 0);
                return;
            case 3:
                settingsActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.example.nh")));
                return;
            default:
                // rewardedAd is filled by SettingsAdLoadCallback, and rewards go to
                // listener.
                settingsActivity.rewardedAd.show(settingsActivity, settingsActivity.listener);
                break;
        }
    }
}
