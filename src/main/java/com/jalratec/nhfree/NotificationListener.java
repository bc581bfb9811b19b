package com.jalratec.nhfree;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.monitor.NotificationStore;

/**
 * Records each posted notification, unless its app is excluded or a filter of that app, or a
 * global one, matches it; a match counts on that filter instead.
 */
public class NotificationListener extends NotificationListenerService {

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        String pkg = sbn.getPackageName();
        NotificationStore helper = new NotificationStore(this);
        // The excluded names are cached; the screens refresh the cache after each change.
        if (CommonApp.packageList == null)
            CommonApp.packageList = helper.getExcluded();
        if (CommonApp.packageList.contains(pkg))
            return;

        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        String titleString = title == null ? "" : title.toString();
        String textString = text == null ? "" : text.toString();
        if (helper.matchFilter(pkg, titleString, textString))
            return;

        helper.insert(pkg, titleString, textString, sbn.getPostTime());
        // The main list reloads when it is next shown.
        CommonApp.enabled = true;
    }
}
