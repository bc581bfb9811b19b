/*
 * Covers NotificationActivity, the main screen. It shows one row per package with stored
 * notifications, giving the label and count, and a tap opens AppActivity for that package. The
 * tests also cover sorting set from SettingsActivity, searching, excluding from the context menu,
 * clearing after confirmation, and the first-start agreement and listener-permission dialogs.
 * launch() marks the agreement as seen so that most tests start at the list, while the agreement
 * tests build the activity without it. Reloads happen in onResume and take effect after idle().
 */
package com.jalratec.nhfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.monitor.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class NotificationActivityTest extends AppTestBase {

    private NotificationActivity launch() {
        // Setting "firstTime" to false in "MyPrefs" skips the agreement dialog; the first-start
        // test shows that agreeing stores that same value.
        app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("firstTime", false).commit();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Builds the row at the given position through the adapter and reads the text of the view with
     * the given id.
     */
    private static String row(NotificationActivity activity, int position, int id) {
        ListView list = activity.findViewById(R.id.nolist);
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAppsWithCountsAndOpensTheirHistory() {
        install("com.example.mail", "Mail", false);
        install("com.example.chat", new SpannableString("Chat"), false);
        post("com.example.mail", "a", "1", 1000);
        post("com.example.mail", "b", "2", 2000);
        post("com.example.chat", "c", "3", 1500);
        NotificationActivity activity = launch();

        assertEquals(2, activity.adapter.getCount());
        assertEquals("Mail", row(activity, 0, R.id.appname));
        assertEquals("Chat", row(activity, 1, R.id.appname));
        assertEquals("Count: 2", row(activity, 0, R.id.text));
        // After the screen loads, CommonApp.enabled is expected to be off.
        assertFalse(CommonApp.enabled);

        ListView list = activity.findViewById(R.id.nolist);
        // Tapping row 0 starts AppActivity with that row's package and label as extras.
        shadowOf(list).performItemClick(0);
        Intent intent = nextStarted();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.example.mail", intent.getStringExtra("pkg"));
        assertEquals("Mail", intent.getStringExtra("app"));

        // Options item 2 opens the history of every app, marked by the pkg value ALL_NOTIFICATION.
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        assertEquals("ALL_NOTIFICATION", nextStarted().getStringExtra("pkg"));
    }

    @Test
    public void reloadsOnResumeOnlyAfterANewNotification() {
        NotificationActivity activity = launch();
        assertEquals(0, activity.adapter.getCount());
        // A post through the listener is expected to make the next onResume reload, which takes
        // the count from 0 to 1.
        post("com.example.mail", "a", "1", 1000);
        activity.onResume();
        idle();
        assertEquals(1, activity.adapter.getCount());

        // Inserting straight into the store skips the listener, so this resume is expected not to
        // reload and the count stays at 1.
        store.insert("com.example.chat", "b", "2", 2000);
        activity.onResume();
        idle();
        assertEquals(1, activity.adapter.getCount());
    }

    @Test
    public void sortsByAppFromSettingsAndSearches() throws Exception {
        install("com.example.zed", "Zed", false);
        install("com.example.abc", "abc", false);
        post("com.example.abc", "a", "1", 1000);
        post("com.example.zed", "b", "2", 2000);
        NotificationActivity activity = launch();
        assertEquals("Zed", row(activity, 0, R.id.appname));

        // Ticking and unticking the Settings row re-orders the list when it is shown again.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView rows = settings.getListView();
        Runnable tapSortByApp = () -> {
            // Finds the "sort_app" preference row by identity and taps it, which flips the
            // setting; resuming the main screen then applies the new order.
            for (int i = 0; i < rows.getCount(); i++)
                if (rows.getItemAtPosition(i) == settings.findPreference("sort_app"))
                    shadowOf(rows).performItemClick(i);
            activity.onResume();
            idle();
        };
        tapSortByApp.run();
        // With sort by app on, abc comes first. The second tap turns it off and Zed is first
        // again.
        assertEquals("abc", row(activity, 0, R.id.appname));
        tapSortByApp.run();
        assertEquals("Zed", row(activity, 0, R.id.appname));

        search(activity, "ab");
        // "ab" matches only abc, and the filter runs in the background, hence the await.
        await(() -> activity.adapter.getCount() == 1);
        assertEquals("abc", ((AppInfo) activity.adapter.getItem(0)).getAppName());

        // Once the search is emptied, a reload after a new notification shows again.
        search(activity, "");
        await(() -> activity.adapter.getCount() == 2);
        post("com.example.chat", "c", "3", 3000);
        activity.onResume();
        idle();
        // With the search empty, the third package's post shows up on the reload, which makes
        // three rows.
        assertEquals(3, activity.adapter.getCount());
    }

    @Test
    public void eachNewMainScreenShowsTheStoredApps() {
        post("com.example.mail", "a", "1", 1000);
        post("com.example.chat", "b", "2", 2000);
        // No firstTime flag is set here, so the agreement dialog shows. Declining it leaves the
        // flag unset, and the next activity asks again.
        NotificationActivity declined = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        declined.agreementDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        idle();
        clickPositive(controller.get().agreementDialog);
        // Accepting shows both stored packages, and the recreated activity shows them again.
        assertEquals(2, controller.get().adapter.getCount());
        controller.recreate();
        idle();
        assertEquals(2, controller.get().adapter.getCount());
    }

    @Test
    public void excludesAndIncludesAnAppFromTheContextMenu() {
        post("com.example.mail", "a", "1", 1000);
        NotificationActivity activity = launch();

        // Context item id 0 excludes the package. Its row is marked "(excluded)", and a later post
        // is not stored, so the count stays at 1.
        activity.onContextItemSelected(contextItem(0, 0));
        idle();
        assertTrue(store.isExcluded("com.example.mail"));
        assertTrue(row(activity, 0, R.id.appname).endsWith("(excluded)"));
        post("com.example.mail", "b", "2", 2000);
        assertEquals(1, store.getNotificationCount("com.example.mail"));

        // Context item id 1 includes the package again, so the next post is stored and the count
        // reaches 2.
        activity.onContextItemSelected(contextItem(1, 0));
        idle();
        assertFalse(store.isExcluded("com.example.mail"));
        post("com.example.mail", "b", "2", 2000);
        assertEquals(2, store.getNotificationCount("com.example.mail"));
    }

    @Test
    public void clearsAfterConfirmation() {
        post("com.example.mail", "a", "1", 1000);
        NotificationActivity activity = launch();

        activity.findViewById(R.id.clear).performClick();
        // The clearAll item only opens a confirmation. The store keeps its notification until the
        // positive button is pressed, and then the list empties and the cleared toast shows.
        new NotificationMenuListener(activity).onMenuItemClick(new RoboMenuItem(R.id.clearAll));
        AlertDialog confirm = latestDialog();
        assertEquals(1, store.getNotificationCount());
        clickPositive(confirm);
        assertEquals(0, store.getNotificationCount());
        assertEquals(0, activity.adapter.getCount());
        assertEquals(app.getString(R.string.cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenSettingsAndTheStore() {
        NotificationActivity activity = launch();
        activity.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.store).performClick();
        // The store button starts a view intent; only its action is checked.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void firstStartAsksForTheAgreementThenChecksTheListener() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // With no firstTime flag, the agreement dialog shows at setup.
        assertTrue(activity.agreementDialog.isShowing());
        clickPositive(activity.agreementDialog);

        assertFalse(app.getSharedPreferences("MyPrefs", 0).getBoolean("firstTime", true));
        // Agreeing stores firstTime as false. The listener is not enabled yet, so
        // permissionMissing is set and the check dialog opens.
        assertTrue(activity.permissionMissing);
        AlertDialog check = latestDialog();
        assertTrue(check.isShowing());
        check.findViewById(R.id.notification_layout).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted().getAction());
        ((android.widget.CheckBox) check.findViewById(R.id.checkBox1)).setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enable_check_config", true));
        clickPositive(check);
        assertFalse(activity.permissionMissing);

        // Once the listener is enabled, no check dialog comes.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationListener.class.getName());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_check_config", true).commit();
        activity.checkPermissions();
        assertFalse(activity.permissionMissing);
    }

    @Test
    public void decliningTheAgreementCloses() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Declining the agreement finishes the activity.
        activity.agreementDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
