/*
 * Covers the exclusion screens. ExcludeActivity lists the stored excluded packages and removes one
 * from its context menu, while AppMainActivity picks installed apps to exclude. The picker hides
 * apps that are already excluded, and system apps too unless "show_system" is set. Its search
 * filters off the main thread, so tests await the results. After each change the tests check both
 * the store and CommonApp.packageList.
 */
package com.jalratec.nhfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.monitor.AppEntry;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class ExcludeActivityTest extends AppTestBase {

    /**
     * Drains the looper after setup, so queued loading work has delivered the installed-app list
     * before the adapter is read.
     */
    private AppMainActivity openPicker() {
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Lists the package names of the rows that pass the adapter's current filter, in the order
     * shown.
     */
    private static ArrayList<String> packages(AppMainActivity activity) {
        ArrayList<String> names = new ArrayList<>();
        for (Object entry : activity.adapter.getFilteredItems())
            names.add(((AppEntry) entry).getPackageName());
        return names;
    }

    @Test
    public void listsExcludedAppsAndRemovesOne() {
        install("com.example.mail", "Mail", false);
        // A SpannableString label checks that the row text comes out right for a label that is not
        // a String.
        install("com.example.chat", new SpannableString("Chat"), false);
        store.addExclude("com.example.mail");
        store.addExclude("com.example.chat");
        ExcludeActivity activity = Robolectric.buildActivity(ExcludeActivity.class).setup().get();
        idle();

        ListView list = activity.findViewById(R.id.nolist);
        assertEquals(2, list.getCount());
        // Passing a null convertView builds each row fresh, so a row can be checked whether or not
        // it is on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mail", ((TextView) row.findViewById(R.id.appname2)).getText().toString());
        row = list.getAdapter().getView(1, null, list);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.appname2)).getText().toString());

        // Context item id 0 on row 0 removes the first row, com.example.mail. The list and
        // CommonApp.packageList should both then hold only chat.
        activity.onContextItemSelected(contextItem(0, 0));
        idle();
        assertEquals(Arrays.asList("com.example.chat"), activity.items);
        assertEquals(Arrays.asList("com.example.chat"), CommonApp.packageList);

        // The add button opens the picker.
        activity.findViewById(R.id.add).performClick();
        assertEquals(AppMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void picksInstalledAppsNotYetExcluded() {
        install("com.example.mail", "Mail", false);
        install("com.example.chat", "Chat", false);
        install("com.example.system", "System", true);
        store.addExclude("com.example.chat");
        // Chat is already excluded and System has FLAG_SYSTEM, so of the three apps only Mail is
        // expected.
        ArrayList<String> shown = packages(openPicker());
        assertTrue(shown.contains("com.example.mail"));
        assertFalse(shown.contains("com.example.chat"));
        assertFalse(shown.contains("com.example.system"));

        // commit writes synchronously, so the next picker built reads the setting as it loads.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_system", true).commit();
        assertTrue(packages(openPicker()).contains("com.example.system"));
    }

    @Test
    public void searchesAndExcludesTheTickedApps() throws Exception {
        install("com.example.mail", "Mail", false);
        install("com.example.chat", "Chat", false);
        AppMainActivity activity = openPicker();

        search(activity, "mail");
        // "mail" matches only Mail's row, and the filter runs off the main thread, hence the
        // await.
        await(() -> packages(activity).equals(Arrays.asList("com.example.mail")));
        ListView list = activity.findViewById(R.id.nolist);
        // Drains any pending UI work, so that the filtered list has its child row when
        // getChildAt(0) is called.
        idle();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checked)).setChecked(true);
        // The clear button excludes the ticked rows. It updates the store and the package list and
        // takes the row out of the picker.
        activity.findViewById(R.id.clear).performClick();
        idle();
        assertTrue(store.isExcluded("com.example.mail"));
        assertFalse(store.isExcluded("com.example.chat"));
        assertTrue(CommonApp.packageList.contains("com.example.mail"));
        assertFalse(packages(activity).contains("com.example.mail"));
        // A post from the newly excluded package is expected to leave the store empty.
        post("com.example.mail", "a", "b", 1);
        assertEquals(0, store.getNotificationCount());

        search(activity, "");
        await(() -> packages(activity).contains("com.example.chat"));
        assertFalse(packages(activity).contains("com.example.mail"));
        // Options item 8 ticks the rows shown. Chat is the only row left, so the next clear
        // excludes it.
        activity.onOptionsItemSelected(new RoboMenuItem(8));
        activity.findViewById(R.id.clear).performClick();
        idle();
        assertTrue(store.isExcluded("com.example.chat"));
        assertFalse(packages(activity).contains("com.example.chat"));
    }
}
