/*
 * Drives SettingsActivity under Robolectric by calling its preference callbacks directly, then
 * checks the side effects. Those are alarms set and cancelled for auto purge, what PurgeReceiver
 * removes from the store for each purge type, the JVM default locale, dialogs and intents started
 * from tapped rows, and how the rewarded-ad flow gates the disable_ads switch. The default
 * SharedPreferences carry the choices from test to receiver, and the store comes from AppTestBase.
 */
package com.jalratec.nhfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.monitor.NotificationStore;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsActivityTest extends AppTestBase {

    /**
     * setup() runs the activity through create, start and resume, so its preferences exist before
     * findPreference is called.
     */
    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Calls onPreferenceTreeClick with the row found by its key, as a tap would. idle() then runs
     * queued work so the resulting dialog or started intent can be checked.
     */
    private static void tap(SettingsActivity activity, String key) {
        activity.onPreferenceTreeClick(activity.getPreferenceScreen(), activity.findPreference(key));
        idle();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void autoPurgeSetsAndCancelsTheAlarm() {
        SettingsActivity activity = open();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Preference autoPurge = activity.findPreference("enable_auto_purge");
        // A true return means the new value is accepted. Enabling it schedules an alarm whose
        // PendingIntent targets PurgeReceiver.
        assertTrue(activity.onPreferenceChange(autoPurge, true));
        assertEquals(PurgeReceiver.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        activity.onPreferenceChange(autoPurge, false);
        // Turning it off cancels that alarm, so none is left scheduled.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        assertTrue(activity.onPreferenceChange(activity.findPreference("purge_type"), "outnumbered"));
        assertEquals(app.getString(R.string.clearmax), activity.purgeTypePref.getSummary());
    }

    @Test
    public void purgeReceiverRunsTheChosenPurgeAndComesBackADayLater() {
        long now = System.currentTimeMillis();
        // Adds MAX_PER_APP + 2 rows to package "a", each one day older than OUTDATED_DAYS, with
        // times 1 ms apart. Both purge types then have rows to remove.
        for (int i = 0; i < NotificationStore.MAX_PER_APP + 2; i++)
            store.insert("a", "t", "x", now - (NotificationStore.OUTDATED_DAYS + 1) * 24L * 60 * 60 * 1000 + i);
        PurgeReceiver receiver = new PurgeReceiver();
        // Auto purge has not been enabled in the preferences yet, so the receiver removes nothing.
        receiver.onReceive(app, new Intent());
        assertEquals(NotificationStore.MAX_PER_APP + 2, store.getNotificationCount());

        prefs().edit().putBoolean("enable_auto_purge", true).putString("purge_type", "outnumbered").commit();
        receiver.onReceive(app, new Intent());
        // "outnumbered" trims the package to MAX_PER_APP, removing the two extra rows. The
        // receiver also sets its next alarm at least a day ahead.
        assertEquals(NotificationStore.MAX_PER_APP, store.getNotificationCount());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() >= now + AlarmManager.INTERVAL_DAY);

        prefs().edit().putString("purge_type", "outdated").commit();
        receiver.onReceive(app, new Intent());
        // "outdated" removes every remaining row, since all of them are older than the cutoff.
        assertEquals(0, store.getNotificationCount());
    }

    @Test
    public void languageChangesTheLocale() {
        // Locale.getDefault is JVM-wide state, so it is restored in finally. Otherwise later tests
        // would run under zh_TW.
        Locale before = Locale.getDefault();
        try {
            SettingsActivity activity = open();
            assertTrue(activity.onPreferenceChange(activity.findPreference("lan_settings"), "zh_TW"));
            assertEquals(Locale.TAIWAN, Locale.getDefault());
            assertEquals(Locale.TAIWAN, activity.getBaseContext().getResources().getConfiguration().locale);
            // The value "null" is expected to follow the system language. The default becomes a
            // Locale built from the system configuration's language alone.
            assertTrue(activity.onPreferenceChange(activity.findPreference("lan_settings"), "null"));
            assertEquals(new Locale(Resources.getSystem().getConfiguration().locale.getLanguage()), Locale.getDefault());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void rowsShowHelpAndChecksAndOpenTheirScreens() {
        SettingsActivity activity = open();
        tap(activity, "show_help");
        AlertDialog help = latestDialog();
        assertTrue(shadowOf(help).getMessage().toString().startsWith("Notification History keeps"));

        tap(activity, "check_settings");
        AlertDialog check = latestDialog();
        assertTrue(check.isShowing());
        // The check dialog is expected to report notification access as off.
        assertEquals("Notification access - off", ((TextView) check.findViewById(R.id.tv_notification)).getText().toString());

        tap(activity, "ignore_apps");
        assertEquals(ExcludeActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(activity, "send_feedback");
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        tap(activity, "show_more");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        tap(activity, "follow_twitter");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // go_pro first shows a dialog; only its positive button starts the VIEW intent.
        tap(activity, "go_pro");
        clickPositive(latestDialog());
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void adsStayOnWhileNoRewardedAdLoads() {
        SettingsActivity activity = open();
        // RewardedInterstitialAd.load reports no fill on every call, so no ad is ever stored.
        assertNull(activity.rewardedAd);
        // With no ad, the change is refused by returning false. The watch_later message is shown,
        // and disable_ads stays false in the preferences.
        assertFalse(activity.onPreferenceChange(activity.disableAdsPref, true));
        assertEquals(app.getString(R.string.watch_later), shadowOf(latestDialog()).getMessage().toString());
        assertFalse(prefs().getBoolean("disable_ads", false));
    }

    @Test
    public void fiveWatchedVideosRemoveTheAds() {
        SettingsActivity activity = open();
        // Only a test hands in an ad.
        new SettingsAdLoadCallback(activity).onAdLoaded(new RewardedInterstitialAd());
        // Each try is still refused, but the dialog's positive button shows the ad and counts one
        // watched video in v_count. After the fifth, the activity checks the preference itself.
        for (int i = 0; i < 5; i++) {
            assertFalse(activity.onPreferenceChange(activity.disableAdsPref, true));
            clickPositive(latestDialog());
        }
        assertEquals(5, prefs().getInt("v_count", 0));
        assertTrue(activity.disableAdsPref.isChecked());
        // With five videos counted, turning the switch on is now accepted, and a dialog still
        // appears.
        assertTrue(activity.onPreferenceChange(activity.disableAdsPref, true));
        assertNotNull(latestDialog());
    }
}
