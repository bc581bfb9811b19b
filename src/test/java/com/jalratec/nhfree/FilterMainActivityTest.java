/*
 * Covers FilterMainActivity opened for Mail. Its list holds that package's filters plus the "all"
 * filters shown as Global, each with a count of the stored notifications it matched. Filters are
 * added through a dialog opened from the clear button, edited by tapping a row, deleted from the
 * context menu and searched by package or pattern. Filters for other packages are expected to stay
 * hidden.
 */
package com.jalratec.nhfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.monitor.AppEntry2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FilterMainActivityTest extends AppTestBase {
    private static final String MAIL = "com.example.mail";

    private FilterMainActivity open() {
        // The "pkg" extra picks whose filters are listed, and the "app" extra gives the title
        // "Mail - Filters".
        Intent intent = new Intent(app, FilterMainActivity.class).putExtra("pkg", MAIL).putExtra("app", "Mail");
        FilterMainActivity activity = Robolectric.buildActivity(FilterMainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens the add dialog, fills in the pattern and the global box, and confirms. clickPositive
     * drains the looper, so the list has reloaded when this returns.
     */
    private void add(FilterMainActivity activity, String pattern, boolean global) {
        activity.findViewById(R.id.clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.patternValue)).setText(pattern);
        ((CheckBox) dialog.findViewById(R.id.global)).setChecked(global);
        clickPositive(dialog);
    }

    @Test
    public void listsTheAppsAndGlobalFiltersWithTheirMatches() {
        store.addFilter(MAIL, "lunch");
        store.addFilter("all", "sale");
        // Chat's filter belongs to another package, so only two rows are expected.
        store.addFilter("com.example.chat", "hi");
        post(MAIL, "Lunch", "lunch at noon", 1);
        FilterMainActivity activity = open();

        assertEquals("Mail - Filters", activity.getTitle());
        assertEquals(2, activity.adapter.getCount());
        ListView list = activity.findViewById(R.id.nolist);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("lunch", ((TextView) row.findViewById(R.id.info1)).getText().toString());
        // The one stored Mail notification matches "lunch", which gives "Matched: 1".
        assertEquals("Matched: 1", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        View global = list.getAdapter().getView(1, null, list);
        assertEquals("Global", ((TextView) global.findViewById(R.id.appname1)).getText().toString());
    }

    @Test
    public void searchesByPackageOrPattern() throws Exception {
        store.addFilter(MAIL, "lunch");
        store.addFilter("all", "sale");
        FilterMainActivity activity = open();
        // "mail" matches com.example.mail but neither "all" nor either pattern, so one row is
        // left.
        search(activity, "mail");
        await(() -> activity.adapter.getCount() == 1);
        assertEquals(MAIL, ((AppEntry2) activity.adapter.getItem(0)).getPackageName());
        // "sal" matches only the pattern "sale".
        search(activity, "sal");
        await(() -> activity.adapter.getCount() == 1 && ((AppEntry2) activity.adapter.getItem(0)).getPattern().equals("sale"));

        // A long-press deletes the row shown, and the reload keeps the search.
        activity.onContextItemSelected(contextItem(1, 0));
        idle();
        assertFalse(store.hasFilter("all", "sale"));
        assertTrue(store.hasFilter(MAIL, "lunch"));
        // The reload keeps the "sal" search, which matches nothing after the delete, so no rows
        // are left.
        assertEquals(0, activity.adapter.getCount());

        search(activity, "");
        await(() -> activity.adapter.getCount() == 1);
        // The filter is added with the search cleared, so the new row shows next to lunch and
        // makes two.
        add(activity, "dinner", false);
        assertEquals(2, activity.adapter.getCount());
    }

    @Test
    public void addsOnceEditsAndDeletes() {
        FilterMainActivity activity = open();
        // The spaces around " lunch " are expected to be trimmed, so the second add is a duplicate
        // and is dropped. That leaves two items, lunch and the global sale.
        add(activity, " lunch ", false);
        add(activity, "lunch", false);
        add(activity, "sale", true);
        assertEquals(2, activity.items.size());
        assertTrue(store.hasFilter(MAIL, "lunch"));
        assertTrue(store.hasFilter("all", "sale"));

        // Tapping row 1 opens the edit dialog, filled in with that filter's pattern and global
        // state.
        shadowOf((ListView) activity.findViewById(R.id.nolist)).performItemClick(1);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("sale", ((EditText) edit.findViewById(R.id.patternValue)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.global)).isChecked());

        // Context item id 1 on row 0 deletes lunch, which is in row 0, and leaves one item.
        activity.onContextItemSelected(contextItem(1, 0));
        idle();
        assertFalse(store.hasFilter(MAIL, "lunch"));
        assertEquals(1, activity.items.size());
    }
}
