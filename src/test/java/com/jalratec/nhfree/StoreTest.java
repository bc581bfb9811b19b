package com.jalratec.nhfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import androidx.core.view.r_2;

import app.monitor.AppEntry2;
import app.monitor.AppInfo;
import app.monitor.NotifyDbHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class StoreTest extends AppTestBase {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private void fill(String pkg, int count, long time) {
        for (int i = 0; i < count; i++)
            store.insert(pkg, "t" + i, "x" + i, time + i);
    }

    @Test
    public void pagesHoldAtMost300RowsFromTheOffset() {
        fill("a", 301, 1000);
        fill("b", 5, 5000);

        assertEquals(306, store.r());
        assertEquals(301, store.s("a"));
        assertEquals(300, store.q(0, "a").size());
        ArrayList last = store.q(300, "a");
        assertEquals(1, last.size());
        assertEquals("t0", ((AppInfo) last.get(0)).getPackageName());
        assertEquals("b", ((AppInfo) store.p(0).get(0)).getVersionName());
        assertEquals(6, store.p(300).size());
    }

    @Test
    public void aVersionOneDatabaseGainsTheExcludeAndFilterTablesAndKeepsItsRows() {
        NotifyDbHelper.getInstance(app).close();
        app.deleteDatabase("notificationDB");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("notificationDB"), null);
        old.execSQL("CREATE TABLE notificationsTable (_id INTEGER PRIMARY KEY, c_notificationPackage TEXT, "
                + "c_notificationTitle TEXT, c_notificationText TEXT, c_noficationDTM TEXT)");
        old.execSQL("INSERT INTO notificationsTable (c_notificationPackage, c_notificationTitle, "
                + "c_notificationText, c_noficationDTM) VALUES (?, ?, ?, ?)", new Object[] { "a", "t", "x", "1000" });
        old.setVersion(1);
        old.close();

        r_2 upgraded = new r_2(app);
        upgraded.a("b");
        upgraded.b("all", "spam");
        assertEquals(1, upgraded.r());
        assertEquals(Arrays.asList("b"), upgraded.l());
        assertTrue(upgraded.x("all", "spam"));
    }

    @Test
    public void outdatedAndOutnumberedClearsKeepTheRest() {
        long now = System.currentTimeMillis();
        fill("a", 3, now - (r_2.OUTDATED_DAYS + 1) * DAY);
        fill("a", 2, now);
        fill("b", 1, now - (r_2.OUTDATED_DAYS + 1) * DAY);

        store.f("a");
        assertEquals(2, store.s("a"));
        assertEquals(1, store.s("b"));
        store.e();
        assertEquals(0, store.s("b"));

        fill("a", r_2.MAX_PER_APP, now + 10);
        fill("c", 3, now);
        store.h("c");
        assertEquals(3, store.s("c"));
        store.g();
        assertEquals(r_2.MAX_PER_APP, store.s("a"));
        // The newest stay.
        assertEquals("t" + (r_2.MAX_PER_APP - 1), ((AppInfo) store.q(0, "a").get(0)).getPackageName());
        assertEquals(r_2.MAX_PER_APP, store.q(0, "a").stream().filter(i -> ((AppInfo) i).getInstallTime() >= now + 10).count());
    }

    @Test
    public void allNotificationClearsEveryAppAndAPackageOnlyItsOwn() {
        fill("a", 2, 1);
        fill("b", 2, 1);
        store.d("a");
        assertEquals(0, store.s("a"));
        assertEquals(2, store.s("b"));
        store.d(r_2.ALL_NOTIFICATION);
        assertEquals(0, store.r());

        fill("a", 2, 1);
        store.j(((AppInfo) store.p(0).get(0)).getVersionCode());
        assertEquals(1, store.r());
    }

    @Test
    public void excludedAppsAndFilterRows() {
        assertFalse(store.w("a"));
        store.a("a");
        store.a("b");
        assertTrue(store.w("a"));
        store.C("a");
        assertEquals(Arrays.asList("b"), store.l());

        store.b("a", "x");
        store.b("all", "y");
        store.b("c", "z");
        assertTrue(store.x("a", "x"));
        assertFalse(store.x("c", "x"));
        assertEquals(2, store.o("a").size());
        assertEquals(3, store.o(r_2.ALL_NOTIFICATION).size());
        store.i("a", "x");
        AppEntry2 global = (AppEntry2) store.o("a").get(0);
        assertEquals("all", global.getLabel());
        assertEquals("y", global.getUid());
    }

    @Test
    public void summaryRowsCountEachAppNewestFirst() {
        fill("a", 3, 1000);
        fill("b", 1, 5000);
        store.a("b");

        ArrayList rows = store.m();
        AppInfo first = (AppInfo) rows.get(0);
        AppInfo second = (AppInfo) rows.get(1);
        assertEquals("b", first.getVersionName());
        assertTrue(first.isEnabled());
        assertEquals("3", second.getInstaller());
        assertEquals(1002, second.getInstallTime());
        assertFalse(second.isEnabled());
    }
}
