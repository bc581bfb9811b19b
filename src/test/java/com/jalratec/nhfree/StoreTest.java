/*
 * Exercises NotificationStore directly. It covers page size and offsets, counts per package and
 * overall, upgrading a version-1 database, outdated and outnumbered clears, single and bulk
 * deletion, excluded apps, filter rows and the per-app summary. Rows are added with fill, whose
 * times step by 1 ms, so newest-first order is known in advance.
 */
package com.jalratec.nhfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import app.monitor.AppEntry2;
import app.monitor.AppInfo;
import app.monitor.NotificationStore;
import app.monitor.NotifyDbHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class StoreTest extends AppTestBase {
    /**
     * The L makes later products with OUTDATED_DAYS long arithmetic rather than int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Titles run from t0 to t(count-1) and times from time to time+count-1, so the last title is
     * the newest.
     */
    private void fill(String pkg, int count, long time) {
        for (int i = 0; i < count; i++)
            store.insert(pkg, "t" + i, "x" + i, time + i);
    }

    @Test
    public void pagesHoldAtMost300RowsFromTheOffset() {
        fill("a", 301, 1000);
        fill("b", 5, 5000);

        assertEquals(306, store.getNotificationCount());
        assertEquals(301, store.getNotificationCount("a"));
        // A page holds at most 300 rows: 301 rows give 300 at offset 0 and the remaining 1 at
        // offset 300.
        assertEquals(300, store.getNotifications(0, "a").size());
        ArrayList last = store.getNotifications(300, "a");
        assertEquals(1, last.size());
        // The row left over at offset 300 is t0, the oldest at time 1000, because pages run newest
        // first.
        assertEquals("t0", ((AppInfo) last.get(0)).getTitle());
        // Across all packages, b's times of 5000 to 5004 are the newest, so a b row comes first.
        assertEquals("b", ((AppInfo) store.getNotifications(0).get(0)).getPackageName());
        // There are 306 rows in all, so offset 300 leaves 6.
        assertEquals(6, store.getNotifications(300).size());
    }

    @Test
    public void aVersionOneDatabaseGainsTheExcludeAndFilterTablesAndKeepsItsRows() {
        // Closes the shared helper before deleting the file, so the next open reads the hand-made
        // database.
        NotifyDbHelper.getInstance(app).close();
        app.deleteDatabase("notificationDB");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("notificationDB"), null);
        // The version-1 layout has only the notifications table; its column names are kept exactly
        // as the store expects.
        old.execSQL("CREATE TABLE notificationsTable (_id INTEGER PRIMARY KEY, c_notificationPackage TEXT, "
                + "c_notificationTitle TEXT, c_notificationText TEXT, c_noficationDTM TEXT)");
        old.execSQL("INSERT INTO notificationsTable (c_notificationPackage, c_notificationTitle, "
                + "c_notificationText, c_noficationDTM) VALUES (?, ?, ?, ?)", new Object[] { "a", "t", "x", "1000" });
        // Version 1 makes the helper run its upgrade on the next open.
        old.setVersion(1);
        old.close();

        // Adding an exclude and a filter succeeds only if the upgrade created those tables. The
        // count of 1 shows that the old row survived.
        NotificationStore upgraded = new NotificationStore(app);
        upgraded.addExclude("b");
        upgraded.addFilter("all", "spam");
        assertEquals(1, upgraded.getNotificationCount());
        assertEquals(Arrays.asList("b"), upgraded.getExcluded());
        assertTrue(upgraded.hasFilter("all", "spam"));
    }

    @Test
    public void outdatedAndOutnumberedClearsKeepTheRest() {
        long now = System.currentTimeMillis();
        // Package a gets three rows one day past OUTDATED_DAYS and two current ones; b gets one
        // old row.
        fill("a", 3, now - (NotificationStore.OUTDATED_DAYS + 1) * DAY);
        fill("a", 2, now);
        fill("b", 1, now - (NotificationStore.OUTDATED_DAYS + 1) * DAY);

        // With a package given, only a's three old rows go; b's old row waits for the call without
        // an argument.
        store.clearOutdated("a");
        assertEquals(2, store.getNotificationCount("a"));
        assertEquals(1, store.getNotificationCount("b"));
        store.clearOutdated();
        assertEquals(0, store.getNotificationCount("b"));

        // Package a now has MAX_PER_APP + 2 rows, with the new batch at now+10 onward as the
        // newest.
        fill("a", NotificationStore.MAX_PER_APP, now + 10);
        fill("c", 3, now);
        // Three rows are under the limit, so nothing is removed from c.
        store.clearOutnumbered("c");
        assertEquals(3, store.getNotificationCount("c"));
        // With no argument, every package is trimmed; a drops its two rows at now and now+1.
        store.clearOutnumbered();
        assertEquals(NotificationStore.MAX_PER_APP, store.getNotificationCount("a"));
        // The newest stay.
        assertEquals("t" + (NotificationStore.MAX_PER_APP - 1), ((AppInfo) store.getNotifications(0, "a").get(0)).getTitle());
        // Every kept row in a comes from the batch dated now+10 or later.
        assertEquals(NotificationStore.MAX_PER_APP, store.getNotifications(0, "a").stream().filter(i -> ((AppInfo) i).getTime() >= now + 10).count());
    }

    @Test
    public void allNotificationClearsEveryAppAndAPackageOnlyItsOwn() {
        fill("a", 2, 1);
        fill("b", 2, 1);
        store.clearAll("a");
        assertEquals(0, store.getNotificationCount("a"));
        assertEquals(2, store.getNotificationCount("b"));
        // ALL_NOTIFICATION given as the package clears every app.
        store.clearAll(NotificationStore.ALL_NOTIFICATION);
        assertEquals(0, store.getNotificationCount());

        fill("a", 2, 1);
        // Deleting by the id of the first row removes exactly that row.
        store.deleteNotification(((AppInfo) store.getNotifications(0).get(0)).getId());
        assertEquals(1, store.getNotificationCount());
    }

    @Test
    public void excludedAppsAndFilterRows() {
        assertFalse(store.isExcluded("a"));
        store.addExclude("a");
        store.addExclude("b");
        assertTrue(store.isExcluded("a"));
        store.removeExclude("a");
        assertEquals(Arrays.asList("b"), store.getExcluded());

        store.addFilter("a", "x");
        store.addFilter("all", "y");
        store.addFilter("c", "z");
        assertTrue(store.hasFilter("a", "x"));
        // Package a's filter does not show up as a filter of c.
        assertFalse(store.hasFilter("c", "x"));
        // Package a gets its own row plus the "all" row, x and y, for 2.
        assertEquals(2, store.getFilters("a").size());
        // ALL_NOTIFICATION lists the rows of every package, all three.
        assertEquals(3, store.getFilters(NotificationStore.ALL_NOTIFICATION).size());
        store.removeFilter("a", "x");
        // After x is removed, the one row left for a is the global y, reported under package
        // "all".
        AppEntry2 global = (AppEntry2) store.getFilters("a").get(0);
        assertEquals("all", global.getPackageName());
        assertEquals("y", global.getPattern());
    }

    @Test
    public void summaryRowsCountEachAppNewestFirst() {
        fill("a", 3, 1000);
        fill("b", 1, 5000);
        // An excluded app keeps its summary row but is flagged.
        store.addExclude("b");

        // One row per app, newest first: b at 5000 comes ahead of a, whose newest row is at 1002.
        ArrayList rows = store.getApps();
        AppInfo first = (AppInfo) rows.get(0);
        AppInfo second = (AppInfo) rows.get(1);
        assertEquals("b", first.getPackageName());
        assertTrue(first.isExcluded());
        // The summary text is the row count as a string, and its time is that of the newest row,
        // 1000 + 2.
        assertEquals("3", second.getText());
        assertEquals(1002, second.getTime());
        assertFalse(second.isExcluded());
    }
}
