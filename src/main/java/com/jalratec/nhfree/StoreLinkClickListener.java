package com.jalratec.nhfree;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import app.monitor.NotificationStore;

/**
 * The owner's type depends on mode. Mode 0 expects an AppButtonClickListener, 1 any Activity,
 * and any other mode a FilterMainActivity. A mismatch throws ClassCastException.
 */
final class StoreLinkClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    final Object owner;

    public StoreLinkClickListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // Modes 0 and 1 open the same store listing. They differ only in how the activity
                // that starts it is reached.
                String url = "https://play.google.com/store/apps/details?id=com.example.nh";
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                ((AppButtonClickListener) owner).activity.startActivity(intent);
            }
            return;

            case 1: {
                String url = "https://play.google.com/store/apps/details?id=com.example.nh";
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                ((Activity) owner).startActivity(intent);
                break;
            }

            default:
                FilterMainActivity fmActivity = (FilterMainActivity) owner;
                boolean global = fmActivity.globalCheckBox.isChecked();
                // A checked global box, or the list of every app's filters, files the pattern under
                // "all" rather than the package name.
                String key = global || NotificationStore.ALL_NOTIFICATION.equalsIgnoreCase(fmActivity.packageName)
                        ? "all" : fmActivity.packageName;
                EditText textView = fmActivity.patternInput;
                String text = textView.getText().toString().trim();

                // The array layout is action, key, pattern.
                FilterUpdateTask notifTask = new FilterUpdateTask(fmActivity, fmActivity);
                notifTask.execute(new String[]{"ADD", key, text});
                break;

        }

    }
}
