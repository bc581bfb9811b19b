/*
 * Sets up each Robolectric test with fresh app state and gives helpers that play the Android host
 * around the app. freshApp runs before every test: it makes AsyncTasks run inline, closes and
 * clears the NotifyDbHelper singleton, resets the CommonApp statics, and only then builds the
 * store and the listener service on the new application. The helpers post notifications through
 * that listener, install packages into the shadow package manager, drain or poll the main looper,
 * type into an activity's SearchView, fake long-press menu items and press dialog buttons.
 * Subclasses can use app, store and listener only after freshApp has run.
 */
package com.jalratec.nhfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import app.monitor.NotificationStore;
import app.monitor.NotifyDbHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A fresh app for each test: an empty store, no cached state, background tasks run in turn on the
 * main thread; and the host's part: apps installed, notifications posted, menus and dialogs used.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The Robolectric application for the current test; store, listener, installs and
     * started-activity checks all go through it.
     */
    protected Application app;
    /**
     * Built after the helper singleton is cleared, so tests can read and write stored state
     * directly to check what the screens did.
     */
    protected NotificationStore store;
    /**
     * Built by Robolectric as a service; post() hands notifications to it the way the system
     * would.
     */
    protected NotificationListener listener;

    @Before
    public final void freshApp() throws Exception {
        // AsyncTask background work runs on the calling thread as soon as it is executed, but its
        // main-thread callbacks still wait on the paused looper until idle() runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The helper keeps a static instance that outlives each test's application, so it is
        // reached by reflection and made accessible in order to reset it.
        Field instance = NotifyDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The previous test's helper is closed before the field is set to null, so its database
        // handle is released rather than dropped while still open.
        if (instance.get(null) != null)
            ((NotifyDbHelper) instance.get(null)).close();
        instance.set(null, null);
        // These statics persist across tests in one JVM, so they are reset here to enabled, no
        // package list and an empty cache.
        CommonApp.enabled = true;
        CommonApp.packageList = null;
        CommonApp.cache = new HashMap();
        app = RuntimeEnvironment.getApplication();
        store = new NotificationStore(app);
        listener = Robolectric.setupService(NotificationListener.class);
    }

    /**
     * Every call uses id 1, no tag and the current user, so repeated posts differ only by text and
     * time; tests still expect each post to be stored separately.
     */
    protected void post(String pkg, String title, String text, long time) {
        Notification notification = new Notification.Builder(app, "test")
                .setContentTitle(title).setContentText(text).setSmallIcon(R.drawable.icon).build();
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, time));
    }

    /**
     * The label goes in nonLocalizedLabel, so a CharSequence such as a SpannableString can be
     * used. FLAG_SYSTEM is set only when system is true, and an icon is registered so that list
     * rows can load one.
     */
    protected void install(String pkg, CharSequence label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, app.getDrawable(R.drawable.icon));
    }

    /**
     * Runs everything queued on the paused main looper, such as AsyncTask results and posted UI
     * updates.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on other threads (a list filter) and its results on the main thread. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 10 ms sleeps, about 2 seconds, and drains the looper each
        // time. On timeout it returns quietly, so callers must assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Types text into the SearchView that the activity puts in its options menu. */
    protected static void search(androidx.appcompat.app.AppCompatActivity activity, String text) {
        // A fresh menu is inflated on each call, and item id 1 is expected to hold the SearchView.
        // With submit false, setQuery only changes the text, which fires the text-change listener
        // without a submit.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(1).getActionView()).setQuery(text, false);
    }

    /**
     * The id picks the context action. The position serves as both the row position and the row id
     * in AdapterContextMenuInfo, whose target view is null.
     */
    protected static MenuItem contextItem(int id, int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    /**
     * Throws ClassCastException if the latest dialog is not a framework AlertDialog.
     */
    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Handles both framework and AppCompat alert dialogs, which share the BUTTON_POSITIVE
     * constant. It then drains the looper so the work started by the click has finished.
     */
    protected static void clickPositive(android.app.Dialog dialog) {
        if (dialog instanceof AlertDialog)
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        else
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Each call consumes one recorded start; it returns null once none are left.
     */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
