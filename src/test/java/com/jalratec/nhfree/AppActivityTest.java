/*
 * Drives AppActivity under Robolectric against the store, checking paging, search, exclusion,
 * filters, clearing, the header buttons and the ad banner. Each test seeds notifications, opens
 * the screen for one package or for ALL_NOTIFICATION, works the menus and dialogs, and asserts on
 * the adapter and the store. It relies on the app, store and helper methods it inherits.
 */
package com.jalratec.nhfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.monitor.AppEntry2;
import app.monitor.AppInfo;
import app.monitor.NotificationStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends AppTestBase {
    private static final String MAIL = "com.example.mail";

    /**
     * setup drives the activity through create, start and resume; idle then runs the pending work
     * so the first load has filled the adapter.
     */
    private AppActivity open(String pkg) {
        Intent intent = new Intent(app, AppActivity.class).putExtra("pkg", pkg).putExtra("app", "Mail");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static AppInfo item(AppActivity activity, int position) {
        return (AppInfo) activity.adapter.getItem(position);
    }

    @Test
    public void showsNewestFirstAndLoadsTheNextPageAtTheEnd() {
        // This stores 301 rows with times from 1000 to 1300, one more than PAGE_SIZE, so the first
        // page holds 300 rows with t300, the newest, at the top.
        for (int i = 0; i < 301; i++)
            store.insert(MAIL, "t" + i, "x" + i, 1000 + i);
        store.insert("com.example.chat", "c", "y", 5000);
        AppActivity activity = open(MAIL);
        assertEquals("Mail", activity.getTitle());
        assertEquals(300, activity.adapter.getCount());
        assertEquals("t300", item(activity, 0).getTitle());

        // First visible 290 plus 10 visible reaches the total of 300, which loads the next page,
        // holding only the remaining row, t0.
        activity.scrollListener.onScroll(activity.findViewById(R.id.nolist), 290, 10, 300);
        idle();
        assertEquals(301, activity.adapter.getCount());
        assertEquals("t0", item(activity, 300).getTitle());

        // The all-apps list counts both packages: 301 mail rows plus 1 chat row makes 302.
        assertEquals(302, open("ALL_NOTIFICATION").loadCount);
    }

    @Test
    public void searchesTheTypedText() throws Exception {
        post(MAIL, "Lunch", "at noon", 1000);
        post(MAIL, "Report", "due today", 2000);
        AppActivity activity = open(MAIL);
        search(activity, "noon");
        // The search results arrive after the query, so the test waits for the count instead of
        // asserting at once.
        await(() -> activity.adapter.getCount() == 1);
        assertEquals("Lunch", item(activity, 0).getTitle());
        // Context item 0 opens the details dialog, titled with the row's title.
        activity.onContextItemSelected(contextItem(0, 0));
        assertEquals("Lunch", shadowOf(latestDialog()).getTitle().toString());

        // Once the search is emptied, a reload shows every row again.
        search(activity, "");
        await(() -> activity.adapter.getCount() == 2);
        // Dinner is posted after the load; clearing with nothing ticked deletes nothing but
        // reloads, so the count becomes 3 with Dinner on top.
        post(MAIL, "Dinner", "at eight", 3000);
        new SearchMenuListener(activity).onMenuItemClick(new RoboMenuItem(R.id.clearSelected));
        clickPositive(latestDialog());
        assertEquals(3, activity.adapter.getCount());
        assertEquals("Dinner", item(activity, 0).getTitle());
    }

    @Test
    public void anInvalidSearchShowsNoRowsAndClearingStillWorks() throws Exception {
        post(MAIL, "Lunch", "at noon", 1000);
        AppActivity activity = open(MAIL);
        // "(" does not compile as a regular expression, so the search yields no rows.
        search(activity, "(");
        await(() -> activity.adapter.getCount() == 0);
        new SearchMenuListener(activity).onMenuItemClick(new RoboMenuItem(R.id.clearSelected));
        clickPositive(latestDialog());
        // Nothing was ticked, so the stored row survives even though the list stays empty.
        assertEquals(1, store.getNotificationCount(MAIL));
        assertEquals(0, activity.adapter.getCount());
    }

    @Test
    public void allNotificationsListExcludesTheRowsApp() {
        post(MAIL, "Lunch", "at noon", 1000);
        post("com.example.chat", "Hi", "there", 2000);
        AppActivity activity = open("ALL_NOTIFICATION");
        // Context item 2 excludes the row's own app, not the ALL_NOTIFICATION key, as the next two
        // assertions check.
        activity.onContextItemSelected(contextItem(2, 0));
        idle();
        assertTrue(store.isExcluded("com.example.chat"));
        assertFalse(store.isExcluded("ALL_NOTIFICATION"));
        post("com.example.chat", "Hi", "again", 3000);
        // The later chat post is dropped, so the count stays at 1.
        assertEquals(1, store.getNotificationCount("com.example.chat"));
    }

    @Test
    public void filtersAddedFromTheAllNotificationsListAreGlobal() {
        post(MAIL, "Lunch", "at noon", 1000);
        AppActivity activity = open("ALL_NOTIFICATION");
        // From the all-apps list, context item 3 stores the new filter under the global key "all".
        activity.onContextItemSelected(contextItem(3, 0));
        clickPositive(latestDialog());
        assertTrue(store.hasFilter("all", "at noon"));

        // Options item 8 starts FilterMainActivity, whose intent nextStarted returns.
        activity.onOptionsItemSelected(new RoboMenuItem(8));
        FilterMainActivity filters = Robolectric.buildActivity(FilterMainActivity.class, nextStarted()).setup().get();
        idle();
        filters.findViewById(R.id.clear).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.patternValue)).setText("sale");
        clickPositive(add);
        assertTrue(store.hasFilter("all", "sale"));
        ListView list = filters.findViewById(R.id.nolist);
        View row = list.getAdapter().getView(0, null, list);
        // A filter row keyed "all" shows the label Global.
        assertEquals("Global", ((TextView) row.findViewById(R.id.appname1)).getText().toString());
    }

    @Test
    public void rowTapShowsDetailsAndCopiesThem() {
        post(MAIL, "Lunch", "at noon", 1000);
        AppActivity activity = open(MAIL);
        shadowOf((ListView) activity.findViewById(R.id.nolist)).performItemClick(0);
        AlertDialog details = latestDialog();
        assertEquals("Lunch", shadowOf(details).getTitle().toString());
        clickPositive(details);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Only the start is checked: title, newline, text, then a blank line.
        assertTrue(copied.startsWith("Lunch\nat noon\n\n"));
    }

    @Test
    public void contextMenuAddsAFilterOpensTheListAndExcludes() {
        post(MAIL, "Lunch", "at noon", 1000);
        AppActivity activity = open(MAIL);

        activity.onContextItemSelected(contextItem(0, 0));
        assertEquals("Lunch", shadowOf(latestDialog()).getTitle().toString());

        activity.onContextItemSelected(contextItem(3, 0));
        AlertDialog add = latestDialog();
        // The add dialog is prefilled with the row's text.
        assertEquals("at noon", ((EditText) add.findViewById(R.id.patternValue)).getText().toString());
        clickPositive(add);
        assertTrue(store.hasFilter(MAIL, "at noon"));
        // The identical post is caught by the new filter, so the stored count stays at 1 and the
        // filter's matched count becomes 1.
        post(MAIL, "Lunch", "at noon", 2000);
        assertEquals(1, store.getNotificationCount(MAIL));
        assertEquals(1, ((AppEntry2) store.getFilters(MAIL).get(0)).getMatched());

        activity.onContextItemSelected(contextItem(3, 0));
        add = latestDialog();
        ((CheckBox) add.findViewById(R.id.global)).setChecked(true);
        clickPositive(add);
        assertTrue(store.hasFilter("all", "at noon"));

        // Context item 1 opens the filter list for this row's package.
        activity.onContextItemSelected(contextItem(1, 0));
        Intent filters = nextStarted();
        assertEquals(FilterMainActivity.class.getName(), filters.getComponent().getClassName());
        assertEquals(MAIL, filters.getStringExtra("pkg"));

        activity.onContextItemSelected(contextItem(2, 0));
        idle();
        assertTrue(store.isExcluded(MAIL));
        // The exclusion also updates the package list that NotificationListener checks before
        // storing a notification.
        assertTrue(CommonApp.packageList.contains(MAIL));
    }

    @Test
    public void clearsOutdatedAndTickedRowsAfterConfirmation() {
        long now = System.currentTimeMillis();
        // This time is one day past the limit: now minus 8 days with OUTDATED_DAYS at 7.
        post(MAIL, "old", "a", now - (NotificationStore.OUTDATED_DAYS + 1) * 24L * 60 * 60 * 1000);
        post(MAIL, "new", "b", now);
        post(MAIL, "newer", "c", now + 1);
        AppActivity activity = open(MAIL);
        // Reset so that the later assertion proves the clear set the flag again.
        CommonApp.enabled = false;

        activity.findViewById(R.id.clear).performClick();
        new SearchMenuListener(activity).onMenuItemClick(new RoboMenuItem(R.id.clearOld));
        clickPositive(latestDialog());
        assertEquals(2, store.getNotificationCount(MAIL));
        assertEquals(2, activity.adapter.getCount());
        assertEquals(app.getString(R.string.cleared), ShadowToast.getTextOfLatestToast());
        // The main list reloads when it is shown again.
        assertTrue(CommonApp.enabled);

        ListView list = activity.findViewById(R.id.nolist);
        // Rows are newest first, so child 1 is "new", with "newer" at 0; ticking it must mark the
        // item as selected.
        View row = list.getChildAt(1);
        ((CheckBox) row.findViewById(R.id.checked)).setChecked(true);
        assertTrue(item(activity, 1).isSelected());
        new SearchMenuListener(activity).onMenuItemClick(new RoboMenuItem(R.id.clearSelected));
        clickPositive(latestDialog());
        assertEquals(1, store.getNotificationCount(MAIL));
        assertEquals("newer", item(activity, 0).getTitle());

        new SearchMenuListener(activity).onMenuItemClick(new RoboMenuItem(R.id.clearAll));
        clickPositive(latestDialog());
        assertEquals(0, activity.adapter.getCount());
    }

    @Test
    public void buttonsLaunchTheAppAndOfferTheUpgrade() {
        AppActivity activity = open(MAIL);
        activity.findViewById(R.id.uninstall).performClick();
        // No app with this package is installed here, so launching it fails with a toast.
        assertEquals(app.getString(R.string.launchapp_failed), ShadowToast.getTextOfLatestToast());

        // For this app's own package, the same button starts NotificationActivity.
        open(app.getPackageName()).findViewById(R.id.uninstall).performClick();
        assertEquals(NotificationActivity.class.getName(), nextStarted().getComponent().getClassName());

        activity.findViewById(R.id.save).performClick();
        clickPositive(latestDialog());
        // The upgrade dialog's positive button starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        activity.onOptionsItemSelected(new RoboMenuItem(8));
        // Options item 8 passes the screen's own package on to the filter list.
        assertEquals(MAIL, nextStarted().getStringExtra("pkg"));
    }

    @Test
    public void adBannerShowsUntilAdsAreRemoved() {
        AppActivity activity = open(MAIL);
        assertSame(activity.findViewById(R.id.root), activity.adView.getParent());

        // commit writes synchronously, so the onResume below already sees both values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("disable_ads", true).putInt("v_count", 5).commit();
        activity.onPause();
        activity.onResume();
        assertEquals(View.GONE, activity.adView.getVisibility());
        // An activity created after ads are disabled never builds the banner.
        assertNull(open(MAIL).adView);
    }
}
