/*
 * Builds, on a background thread, the list of installed apps a user may pick for exclusion, and
 * can first save the picked rows as exclusions. onPreExecute shows a cancelable wait dialog.
 * doInBackground reads NotificationStore and PackageManager and returns an ArrayList of AppEntry.
 * onPostExecute or onCancelled closes the dialog, and onPostExecute also puts the result into the
 * activity's items and adapter. Saving updates the shared CommonApp.packageList and
 * CommonApp.enabled.
 */
package com.jalratec.nhfree;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import app.monitor.AppEntry;
import app.monitor.NotificationStore;

import java.util.ArrayList;
import java.util.List;

final class AppLoadTask extends AsyncTask {
    final AppMainActivity activity;
    private Context context;
    private PackageManager packageManager;
    private ProgressDialog progressDialog;

    @Override
    protected final Object doInBackground(Object[] params) {
        // The first Integer decides whether to save: 1 stores the ticked rows before listing, and
        // any other value only lists. MainClickListener passes {1}.
        int action = ((Integer[]) params)[0];
        NotificationStore helper = new NotificationStore(context);
        if (action == 1) {
            ArrayList list = activity.adapter.getFilteredItems();
            // Only filtered rows are visited, so checked rows hidden by the search text are not
            // stored. The isExcluded check skips names already present.
            for (int i2 = 0; i2 < list.size(); i2++) {
                AppEntry appEntry = (AppEntry) list.get(i2);
                if (appEntry.isSelected()) {
                    String packageName = appEntry.getPackageName();
                    if (!helper.isExcluded(packageName)) {
                        helper.addExclude(packageName);
                    }
                }
            }
            // CommonApp.packageList is read back from the store once all additions are done, and
            // CommonApp.enabled is raised. ExcludeUpdateTask lowers it again in its notification
            // mode.
            CommonApp.packageList = helper.getExcluded();
            CommonApp.enabled = true;
        }
        // System apps stay hidden unless the show_system preference is on; a missing preference
        // counts as off.
        boolean showSystem = PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean("show_system", false);
        ArrayList apps = new ArrayList<>();
        ArrayList excludedPackages = helper.getExcluded();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        for (int i3 = 0; i3 < installedPackages.size(); i3++) {
            PackageInfo packageInfo = installedPackages.get(i3);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // FLAG_SYSTEM is bit value 1, so the masked flags equal 1 exactly for system apps. The
            // entry is kept when show_system is on or when the app is not a system app.
            if (!(!showSystem && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)) {
                String pkg = packageInfo.packageName;
                // Excluded apps are left out, including those just saved above, so the returned
                // list holds only candidates and every entry starts unticked.
                if (excludedPackages.indexOf(pkg) < 0) {
                    AppEntry entry = new AppEntry();
                    entry.setSelected(false);
                    entry.setLabel(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    entry.setPackageName(pkg);
                    try {
                        packageManager.getApplicationIcon(entry.getPackageName());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    apps.add(entry);
                }
            }
        }
        return apps;
    }

    @Override
    protected final void onCancelled() {
        // A cancelled task never reaches onPostExecute, so the dialog is closed here. Any
        // exception from dismiss is swallowed, and the field is nulled so the dialog is not
        // dismissed twice.
        if (!activity.isDestroyed()) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
            }
        }
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        AppMainActivity appMainActivity = activity;
        if (!appMainActivity.isDestroyed()) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
            }
        }
        // The list is cleared even when the activity is destroyed; a null or empty result leaves
        // it empty.
        appMainActivity.items.clear();
        appMainActivity.adapter.notifyDataSetChanged();
        if (arrayList != null && arrayList.size() > 0) {
            appMainActivity.items.addAll(arrayList);
            appMainActivity.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(arrayList);
    }

    public AppLoadTask(AppMainActivity appMainActivity, Context context) {
        activity = appMainActivity;
        this.context = context;
        packageManager = context.getPackageManager();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(activity.getString(R.string.wait));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
}
