/*
 * Installs two packages with a label and an icon in Robolectric's package manager, so the app can
 * resolve their names and icons. It then feeds the NotificationListener service one
 * StatusBarNotification per package, a minute apart. The launcher activity is found from the
 * manifest's launch intent and built. After the main looper runs its queued work, each row is
 * produced through the list's adapter and its three text fields are printed. The executor override
 * comes first, so the listener's and activity's background tasks finish on this thread before
 * anything is read.
 */
package com.jalratec.nhfree;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start, not a test: Robolectric plays Android's part. It posts two notifications of two
 * apps installed on the phone to the app's NotificationListener, launches the manifest's launcher activity and prints the
 * rows that its list shows. Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Android runs background work on its own threads; here it runs in turn on this one.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();

        install(app, "com.example.mail", "Mail");
        install(app, "com.example.chat", "Chat");
        // setupService creates the service and runs onCreate, so it can take posts at once.
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        long now = System.currentTimeMillis();
        // The mail post is dated a minute before the chat post.
        listener.onNotificationPosted(post(app, "com.example.mail", "New mail", "Lunch at noon?", now - 60000));
        listener.onNotificationPosted(post(app, "com.example.chat", "Ann", "See you soon", now));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named by the launch intent is loaded by reflection, so the example follows
        // whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work queued on the main thread, such as background results handed back there,
        // so the list is filled before it is read.
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.nolist);
        System.out.println(activity.getTitle() + ": " + list.getCount() + " apps");
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every position. The reads
            // then depend only on the adapter, not on which rows the ListView has created.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.appname) + " | " + text(row, R.id.text) + " | " + text(row, R.id.info));
        }
    }

    private static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel gives the app a label without needing a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        // Without an icon set here, the package manager would have no icon to return for this
        // package.
        Shadows.shadowOf(app.getPackageManager()).setApplicationIcon(pkg, app.getDrawable(R.drawable.icon));
    }

    private static StatusBarNotification post(Application app, String pkg, String title, String text, long time) {
        Notification notification = new Notification.Builder(app, "messages")
                .setContentTitle(title).setContentText(text).setSmallIcon(R.drawable.icon).build();
        // The last argument is the post time; the id is 1 and the tag is null.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, time);
    }

    private static CharSequence text(View row, int id) {
        // The cast throws if the id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText();
    }
}
