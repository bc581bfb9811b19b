/*
 * Installs a crash handler for the whole process at startup and holds process-wide static state,
 * including a cache that maps a package name to its display label and icon. loadAppInfo serves
 * repeat lookups from that cache and maps three pseudo package names to bundled strings and
 * drawables. For any other name it asks the PackageManager, falling back to the package name
 * itself when the app cannot be found.
 */
package com.jalratec.nhfree;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.monitor.AppIconLabel;
import app.monitor.CrashHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));
    }

    public static boolean enabled = true;

    public static ArrayList packageList = null;

        public static HashMap cache = new HashMap();

        /**
         * The cache key is the exact string given, so differently cased spellings of one name get
         * separate entries even though the pseudo-name checks ignore case, e.g.
         * com.example.dummy.USSD still gets the USSD label.
         */
        public static AppIconLabel loadAppInfo(Context context, String packageName) {
            if (cache == null)
                cache = new HashMap();
            if (cache.containsKey(packageName))
                return (AppIconLabel) cache.get(packageName);

            AppIconLabel res = new AppIconLabel();
            String appName;
            Drawable appicon = null;

            // Pseudo package names for system message sources use built-in labels and icons
            if (packageName.equalsIgnoreCase("com.example.dummy.ussd")) {
                appName = context.getString(R.string.ussd_messages);
                appicon = context.getResources().getDrawable(R.drawable.ussd);
            } else if (packageName.equalsIgnoreCase("com.example.dummy.zero")) {
                appName = context.getString(R.string.zeroclass_messages);
                appicon = context.getResources().getDrawable(R.drawable.zero);
            } else if (packageName.equalsIgnoreCase("com.example.dummy.dialog")) {
                appName = context.getString(R.string.dialog_message);
                appicon = context.getResources().getDrawable(R.drawable.dialog);
            } else {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = null;

                try {
                    info = pm.getApplicationInfo(packageName, 0);
                    pm.getApplicationLabel(info);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    info = null;
                }

                try {
                    appicon = pm.getApplicationIcon(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // info is null when getApplicationInfo threw, for example for a package that is
                // not installed; the raw package name then becomes the label, and the icon may
                // also be null.
                if (info != null) {
                    appName = pm.getApplicationLabel(info).toString();
                } else {
                    appName = packageName;
                }
            }
            res.setLabel(appName);
            res.setIcon(appicon);
            // Fallback results are cached as well, so a later call for the same name returns them
            // without querying the PackageManager again.
            cache.put(packageName, res);
            return res;
        }

}
