/*
 * Builds a settings screen from the preferences XML. It listens for changes to most preferences
 * and reacts to each one by key in onPreferenceChange. onPreferenceTreeClick handles the tappable
 * entries, such as help, the setup check, the exclude list and the reward ad. The stored v_count
 * sets the reward-ad flow: below five the ads SDK is initialized, AdInitListener starts loading a
 * rewarded ad, and disable_ads stays locked behind a dialog. The setup-check dialog is built once
 * in onCreate and refreshed each time check_settings is tapped.
 */
package com.jalratec.nhfree;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.monitor.Utils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    CheckBoxPreference disableAdsPref;
    ListPreference purgeTypePref;
    /**
     * Built once in onCreate and reused, so isShowing can tell whether a tap should dismiss it or
     * refresh it.
     */
    private AlertDialog checkDialog;
    private CheckBox checkBox;
    private TextView tvAccessibility;
    private TextView tvNotification;
    /**
     * Read by disable_ads and show_more; while it is null they show a watch-later notice or open a
     * store page instead of the ad.
     */
    RewardedInterstitialAd rewardedAd;
    /**
     * Loaded from v_count in onCreate; at five or more, ad setup is skipped and disable_ads can
     * change without a dialog.
     */
    int videoLoadCount = 0;
    /**
     * RewardListener mode 2 receives the reward when show_more plays rewardedAd.
     */
    OnUserEarnedRewardListener listener = new RewardListener(this, 2);
    SharedPreferences prefs;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        setTitle(R.string.settings);

        CheckBoxPreference autoReceiverPref = (CheckBoxPreference) findPreference("enable_auto_purge");
        autoReceiverPref.setOnPreferenceChangeListener(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
        videoLoadCount = prefs.getInt("v_count", 0);
        disableAdsPref = (CheckBoxPreference) getPreferenceScreen().findPreference("disable_ads");
        disableAdsPref.setOnPreferenceChangeListener(this);

        ListPreference languagePref = (ListPreference) getPreferenceScreen().findPreference("lan_settings");
        languagePref.setOnPreferenceChangeListener(this);

        purgeTypePref = (ListPreference) findPreference("purge_type");
        purgeTypePref.setOnPreferenceChangeListener(this);
        // The summary shows the chosen entry's label; onPreferenceChange keeps it current after
        // each choice.
        purgeTypePref.setSummary(purgeTypePref.getEntry());

        CheckBoxPreference showSourcePref = (CheckBoxPreference) findPreference("show_source");
        showSourcePref.setOnPreferenceChangeListener(this);
        findPreference("sort_app").setOnPreferenceChangeListener(this);

        // Below five counted videos the ads SDK is initialized, and AdInitListener mode 2 then
        // starts loading the rewarded ad.
        if (videoLoadCount < 5) {
            MobileAds.initialize(this, new AdInitListener(this, 2));
        }

        // The view is inflated once; its two status TextViews are kept in fields so check_settings
        // can update their text later.
        final View dialogView = View.inflate(this, R.layout.check_dialog, null);

        tvAccessibility = (TextView) dialogView.findViewById(R.id.tv_accessibility);
        tvNotification = (TextView) dialogView.findViewById(R.id.tv_notification);
        TextView tvAntiKil = (TextView) dialogView.findViewById(R.id.check_hint);
        tvAntiKil.setVisibility(View.GONE);


        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.accessibity_layout);
        // SettingsClickListener modes 0 and 1 handle taps on the accessibility row and the
        // notification-access row.
        layout.setOnClickListener(new SettingsClickListener(this, 0));

        layout = (LinearLayout) dialogView.findViewById(R.id.notification_layout);
        layout.setOnClickListener(new SettingsClickListener(this, 1));

        checkBox = (CheckBox) dialogView.findViewById(R.id.checkBox1);
        // ConfigCheckListener mode 1 receives the checkbox changes, including those made by
        // setChecked in onPreferenceTreeClick.
        checkBox.setOnCheckedChangeListener(new ConfigCheckListener(this, 1));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.check_setting);
        builder.setView(dialogView);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // A null listener means OK just closes the dialog.
        builder.setPositiveButton(R.string.ok, null);
        checkDialog = builder.create();
    }

    /**
     * Returning true lets the preference store newValue; returning false keeps the old value. Keys
     * are compared ignoring case, and a key not handled here returns false.
     */
    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {

        if (preference.getKey().equalsIgnoreCase("enable_auto_purge")) {
            if ((Boolean) newValue) {

                // Both branches build the broadcast with the same request code and intent, so
                // cancel matches the PendingIntent set here.
                AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(this, PurgeReceiver.class);
                PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                // From API 23 the alarm is set to fire in idle mode too. Older versions use setExact with RTC, which
                // does not wake the device.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The trigger time is now, so the first purge broadcast fires right away.
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
                } else {
                    manager.setExact(AlarmManager.RTC, System.currentTimeMillis(), pi);
                }
            } else {
                AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(this, PurgeReceiver.class);
                manager.cancel(PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
            }
            return true;
        } else if (preference.getKey().equalsIgnoreCase("lan_settings")) {
            String str = (String) newValue;
            Locale locale;
            // The value "null" means follow the system language, keeping only its language part.
            // The system configuration keeps it after an earlier pick replaced the default.
            if ("null".equalsIgnoreCase(str)) {
                locale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage());
            } else if ("zh_CN".equalsIgnoreCase(str)) {
                // Chinese variants need a country-specific locale; any other value is taken as a
                // bare language code, so "fr" becomes new Locale("fr").
                locale = Locale.CHINA;
            } else if ("zh_TW".equalsIgnoreCase(str)) {
                locale = Locale.TAIWAN;
            } else {
                locale = new Locale((String) newValue);
            }
            // Both the default locale and the base context's configuration are changed, then
            // recreate() rebuilds the screen so its labels load in the new language.
            Locale.setDefault(locale);
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

            recreate();

            return true;
        } else if (preference.getKey().equalsIgnoreCase("purge_type")) {
            // The new value is matched against entryValues and the label at the same index is
            // shown: if newValue equals entryValues[2], the summary becomes entries[2]. With no
            // match the summary stays as it was.
            CharSequence[] entryValues = purgeTypePref.getEntryValues();
            for (int i = 0; i < entryValues.length; i++) {
                if (entryValues[i].equals(newValue)) {
                    purgeTypePref.setSummary(purgeTypePref.getEntries()[i]);
                }
            }
            return true;
        } else if (preference.getKey().equalsIgnoreCase("show_source")
                || preference.getKey().equalsIgnoreCase("sort_app")) {
            // Set whenever either box changes, whether it was checked or cleared, so the main list
            // reloads when shown again.
            CommonApp.enabled = true;
            return true;
        } else if (preference.getKey().equalsIgnoreCase("disable_ads")) {
            // Below five, the change is refused by returning false and a dialog is shown instead;
            // at five or more the box toggles normally.
            if (videoLoadCount < 5) {
                // disable_ads_hint is a format string filled with the count, so a count of 3 shows
                // 3 in the message.
                String hint = String.format(getString(R.string.disable_ads_hint), videoLoadCount);
                AlertDialog.Builder builder;
                // From API 21 the dialog uses the Material alert theme; older devices use the
                // default theme.
                if (Build.VERSION.SDK_INT >= 21) {
                    builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                // With an ad ready, the dialog offers watch now (SettingsDialogListener 5) and
                // cancel (4); without one it only shows a notice with OK (0).
                if (rewardedAd != null) {
                    builder.setTitle(R.string.disable_ads).setMessage(hint)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(R.string.watch_now, new SettingsDialogListener(this, 5))
                            .setNegativeButton(android.R.string.cancel, new SettingsDialogListener(this, 4));
                } else {
                    builder.setTitle(R.string.disable_ads).setMessage(R.string.watch_later)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(R.string.ok, new SettingsDialogListener(this, 0));

                }

                builder.show();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Each key is checked in turn and acts independently; every tap then falls through to the
     * superclass so normal preference handling still runs.
     */
    @Override
    public final boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen,
            final Preference preference) {
        String prefkey = preference.getKey();

        if (prefkey.equalsIgnoreCase("show_help")) {
            AssetManager assetManager = getAssets();

            // help.txt is read line by line with a line break after each line; on an IOException
            // the trace is printed and whatever text was read, possibly none, is still shown.
            StringBuilder stringBuilder = new StringBuilder("");
            BufferedReader bufferedReader = null;
            try {
                InputStream is = assetManager.open("help.txt");
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The reader is closed in finally even after a read error, and a failure while
                    // closing is ignored.
                    if (bufferedReader != null)
                        bufferedReader.close();
                } catch (IOException e) {
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.help);
            builder.setMessage(stringBuilder.toString());
            builder.setIcon(R.drawable.help);
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
        }

        if (prefkey.equalsIgnoreCase("follow_twitter")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://twitter.com/sampledev"));
            startActivity(intent);
        }

        if (prefkey.equalsIgnoreCase("check_settings")) {
            final boolean accessibilityEnabled = Utils.isAccessibilityEnabled(this);

            // Notification access counts as granted when the secure setting that lists enabled
            // listeners contains this app's listener component in flattened form; a null setting
            // means none are enabled.
            ComponentName cn = new ComponentName(this, NotificationListener.class);
            String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            final boolean notiEnabled = flat != null && flat.contains(cn.flattenToString());

            // If both permissions are granted and the dialog is open, it closes; if both are
            // granted but the dialog is closed, it opens with both rows marked checked.
            if (accessibilityEnabled && notiEnabled && checkDialog.isShowing()) {
                checkDialog.dismiss();
            } else {
                if (accessibilityEnabled) {
                    tvAccessibility.setText(
                            getString(R.string.tv_accessibility) + " - " + getString(R.string.checked));
                } else {
                    tvAccessibility.setText(
                            getString(R.string.tv_accessibility) + " - " + getString(R.string.not_checked));
                }

                if (notiEnabled) {
                    tvNotification.setText(
                            getString(R.string.tv_notification) + " - " + getString(R.string.checked));
                } else {
                    tvNotification.setText(
                            getString(R.string.tv_notification) + " - " + getString(R.string.not_checked));
                }

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // The checkbox shows enable_check_config, which defaults to true when it has never
                // been saved.
                checkBox.setChecked(prefs.getBoolean("enable_check_config", true));
                if (!checkDialog.isShowing()) {
                    checkDialog.show();
                }
            }
        }

        if (prefkey.equalsIgnoreCase("send_feedback")) {
            CrashActivity.sendFeedback(this, "Notification History Feedback", "");
        }

        if (prefkey.equalsIgnoreCase("ignore_apps")) {
            Intent intent = new Intent(this, ExcludeActivity.class);
            startActivity(intent);
        } else if (prefkey.equalsIgnoreCase("show_more")) {
            // show_more plays the rewarded ad with listener when one is loaded; otherwise it opens
            // a developer page on the store.
            if (rewardedAd != null) {
                rewardedAd.show(this, listener);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(intent);
            }
        } else if (prefkey.equalsIgnoreCase("go_pro")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.go_pro);
            builder.setMessage(R.string.diffence);
            builder.setIcon(R.drawable.help);
            // SettingsDialogListener mode 3 handles the upgrade choice; cancel just closes the
            // dialog.
            builder.setPositiveButton(R.string.pro, new SettingsDialogListener(this, 3));
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }


        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}
