/*
 * Runs the daily automatic purge. While enable_auto_purge is on, it deletes outnumbered or
 * outdated notifications according to purge_type, marks the main list for reload and arms the
 * alarm again one day ahead.
 */
package com.jalratec.nhfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.monitor.NotificationStore;

/**
 * Runs the purge that purge_type names while enable_auto_purge is on, then schedules itself again
 * a day later.
 */
public class PurgeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Auto purge defaults to off; returning here also skips re-arming the alarm, so no further
        // alarm is set by this receiver.
        if (!prefs.getBoolean("enable_auto_purge", false))
            return;

        NotificationStore helper = new NotificationStore(context);
        // Any purge_type other than "outnumbered", including the missing-preference default, runs
        // the outdated purge, which deletes rows older than OUTDATED_DAYS.
        if ("outnumbered".equals(prefs.getString("purge_type", "outdated")))
            helper.clearOutnumbered();
        else
            helper.clearOutdated();
        // The main list then reloads on its next onResume.
        CommonApp.enabled = true;

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with this same explicit intent yields a matching PendingIntent on each
        // run.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, PurgeReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
        // The alarm fires once and can fire in idle mode, so each run schedules the next one
        // itself.
        manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pi);
    }
}
