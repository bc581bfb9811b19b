/*
 * Posts three notifications from two packages, opens SortedActivity and checks its row order, the
 * options menu, the dialog for a tapped row, and what each menu action does to the store and the
 * list. Menu items are fed in by hand as RoboMenuItem ids 7, 6, 0 and home, so these checks rely
 * on those ids.
 */
package com.jalratec.nhfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class SortedActivityTest extends AppTestBase {

    private static String title(SortedActivity activity, int position) {
        // Adapter items are NotificationObject rows, and only their title is read.
        return ((NotificationObject) activity.getListAdapter().getItem(position)).getNotificationTitle();
    }

    @Test
    public void listsTheHistorySortedAndClearsThroughItsMenu() {
        post("com.example.mail", "m1", "a", 1000);
        post("com.example.chat", "c1", "b", 2000);
        post("com.example.mail", "m2", "c", 3000);
        ActivityController<SortedActivity> controller = Robolectric.buildActivity(SortedActivity.class,
                new Intent(app, SortedActivity.class)).setup();
        SortedActivity activity = controller.get();
        idle();
        assertEquals("Details - Sorted", activity.getTitle());
        // The expected order, c1, m2, m1, is not pure time order, which would put m2 first. Rows
        // are grouped by package, com.example.chat ahead of com.example.mail, and newest first
        // inside each group.
        assertEquals("c1", title(activity, 0));
        assertEquals("m2", title(activity, 1));
        assertEquals("m1", title(activity, 2));

        Menu menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        // Item 9 carries a submenu with four entries.
        assertEquals(4, menu.findItem(9).getSubMenu().size());

        ListView list = activity.getListView();
        shadowOf(list).performItemClick(1);
        assertEquals("m2", shadowOf(latestDialog()).getTitle().toString());

        ((CheckBox) list.getChildAt(2).findViewById(R.id.checked)).setChecked(true);
        activity.onOptionsItemSelected(new RoboMenuItem(7));
        assertEquals(2, store.getNotificationCount());
        assertEquals(2, activity.getListAdapter().getCount());
        assertEquals(app.getString(R.string.cleared), ShadowToast.getTextOfLatestToast());

        // Item 6 empties the list.
        activity.onOptionsItemSelected(new RoboMenuItem(6));
        assertEquals(0, activity.getListAdapter().getCount());

        // Item 0 opens a dialog whose positive button starts a VIEW intent.
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        clickPositive(latestDialog());
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        // The home item finishes the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
