/*
 * Runs store changes and reloads for two screens, chosen once by the constructor. Mode 0 serves
 * AppActivity's notification list for one app or for all apps, and mode 1 serves
 * NotificationActivity's list of apps. onPreExecute shows a wait dialog, and doInBackground
 * applies at most one clear, delete or exclusion through NotificationStore before querying fresh
 * rows. onPostExecute passes those rows to showResult, which updates the screen and may show a
 * toast. Flags that doInBackground sets steer showResult, and CommonApp.packageList and
 * CommonApp.enabled are shared with AppLoadTask.
 */
package com.jalratec.nhfree;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.monitor.AppInfo;
import app.monitor.ItemComparator;
import app.monitor.NotificationStore;

import java.util.ArrayList;
import java.util.Collections;

final class ExcludeUpdateTask extends AsyncTask {
    /**
     * Either 0 or 1, fixed by which constructor ran. Every cast of activity to AppActivity or
     * NotificationActivity depends on it.
     */
    public final int mode;
    final androidx.appcompat.app.AppCompatActivity activity;
    /**
     * Set by mode 1's clear commands in doInBackground; showResult reads it to choose which toast
     * appears.
     */
    private boolean clearing;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * In mode 0 it marks a reload from the start instead of appending: onPreExecute resets the
     * offset, doInBackground refreshes loadCount and showResult empties the list first. In mode 1
     * it holds the sort_app preference and only decides whether rows are sorted.
     */
    private boolean replaceList;
    /**
     * Decides whether a toast follows, and in mode 1 whether a wait dialog is shown. Mode 1 sets
     * it in its constructor, and mode 0 sets it only for actions 0 to 3.
     */
    private boolean showDialog;
    /**
     * The app that action 4 excludes; without one, the screen's package.
     */
    String excludePackage;

    /**
     * Mode 0 constructor, used by AppActivity. Pass replaceList true to reload the list from the
     * start, or false to append the next batch.
     */
    public ExcludeUpdateTask(AppActivity appActivity, Context context, boolean replaceList) {
        mode = 0;
        activity = appActivity;
        clearing = false;
        this.context = context;
        this.replaceList = replaceList;
        showDialog = false;
    }

    /**
     * Skipped once the AppActivity is destroyed. Any exception from dismiss is swallowed, and
     * nulling the field makes a second call do nothing.
     */
    private void dismissProgress() {
        if (((AppActivity) activity).isDestroyed()) return;
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {}
    }
    /**
     * Mode 1 variant. It returns early unless showDialog is set, matching onPreExecute, which
     * creates the dialog only in that case.
     */
    private void dismissNotificationProgress() {
        if (!showDialog) return;
        if (((NotificationActivity) activity).isDestroyed()) return;
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {}
    }
    /**
     * Runs on the UI thread from onPostExecute and applies the rows from doInBackground to the
     * screen that mode selects.
     */
    protected final void showResult(ArrayList arrayList) {
        Toast toast;
        switch (mode) {
            case 0: {
                dismissProgress();
                AppActivity appActivity = (AppActivity) activity;
                // Reset on every result, empty or not, before any other update.
                appActivity.scrollListener.resetLoading();
                if (clearing) {
                    if (showDialog) {
                        toast = Toast.makeText(appActivity, appActivity.getString(R.string.filter_add_succ), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    if (replaceList) {
                        appActivity.items.clear();
                        appActivity.adapter.notifyDataSetChanged();
                    }
                    // An empty or null batch leaves the items and the offset unchanged, apart from
                    // the clear above when replaceList is set.
                    if (arrayList != null && arrayList.size() > 0) {
                        appActivity.items.addAll(arrayList);
                        appActivity.adapter.notifyDataSetChanged();
                        AppActivity.advanceOffset(appActivity);
                    }
                    if (showDialog) {
                        toast = Toast.makeText(appActivity, appActivity.getString(R.string.cleared), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                super.onPostExecute(arrayList);
            }
            break;
            default: {
                dismissNotificationProgress();
                // With sort_app on, rows are sorted by ItemComparator first. Each mode 1 result
                // replaces the whole list.
                if (replaceList) Collections.sort(arrayList, new ItemComparator());
                NotificationActivity notificationActivity = (NotificationActivity) activity;
                notificationActivity.items.clear();
                notificationActivity.items.addAll(arrayList);
                notificationActivity.adapter.notifyDataSetChanged();
                // Lowers the shared flag that AppLoadTask and mode 0 raise after a change.
                CommonApp.enabled = false;
                if (clearing) {
                    toast = Toast.makeText(notificationActivity, notificationActivity.getString(R.string.cleared), Toast.LENGTH_LONG);
                    toast.show();
                }
                super.onPostExecute(arrayList);
            }
            break;
        }
    }
    /**
     * Mode 1 constructor, used by NotificationActivity. The wait dialog always shows in this mode.
     */
    public ExcludeUpdateTask(NotificationActivity notificationActivity, Context context) {
        mode = 1;
        activity = notificationActivity;
        this.context = context;
        replaceList = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sort_app", false);
        showDialog = true;
        clearing = false;
    }
    /**
     * Runs off the UI thread. The casts below require Integer[] params in mode 0 and String[] in
     * mode 1.
     */
    protected final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: {
                int action = -1;
                Integer[] args = (Integer[]) params;
                // args[1] is optional. Without it, action stays -1, no case matches,
                // CommonApp.enabled is left alone and only the query runs. For example, {n} only
                // loads, while {n, 2} first calls clearAll for pkgName.
                if (args != null && args.length > 1)
                    action = args[1];
                NotificationStore helper = new NotificationStore(context);
                androidx.appcompat.app.AppCompatActivity owner = activity;
                ArrayList list;
                switch (action) {
                    // Actions 0 to 2 pass pkgName to the store's clear methods and raise
                    // showDialog, so showResult then shows the cleared toast.
                    case 0:
                        showDialog = true;
                        helper.clearOutdated(((AppActivity) owner).pkgName);
                        break;
                    case 1:
                        showDialog = true;
                        helper.clearOutnumbered(((AppActivity) owner).pkgName);
                        break;
                    case 2:
                        showDialog = true;
                        helper.clearAll(((AppActivity) owner).pkgName);
                        break;
                    // Only the currently filtered rows are visited, so entries hidden by the
                    // search text are skipped, and of those only the ticked entries are deleted.
                    case 3:
                        showDialog = true;
                        list = ((AppActivity) owner).adapter.getFilteredItems();
                        int j = 0;
                        while (j < list.size()) {
                            AppInfo appInfo = (AppInfo) list.get(j);
                            if (appInfo.isSelected())
                                helper.deleteNotification(appInfo.getId());
                            j++;
                        }
                        break;
                    // Excludes an app not yet excluded, then refreshes CommonApp.packageList.
                    // showDialog stays false, so no toast follows.
                    case 4:
                        String pkg = excludePackage != null ? excludePackage
                                : ((AppActivity) owner).pkgName;
                        if (!helper.isExcluded(pkg)) {
                            helper.addExclude(pkg);
                            CommonApp.packageList = helper.getExcluded();
                            break;
                        }
                        break;
                }
                // A clear or an exclusion changes the main list, which then reloads when shown.
                if (action >= 0)
                    CommonApp.enabled = true;
                // Both branches run the same query on args[0]. replaceList only adds a fresh
                // loadCount, taken before the rows are fetched. allNotifications switches the
                // count and rows from pkgName alone to every app.
                if (((AppActivity) owner).allNotifications) {
                    if (replaceList) {
                        ((AppActivity) owner).loadCount = helper.getNotificationCount();
                        list = helper.getNotifications(args[0]);
                    } else {
                        list = helper.getNotifications(args[0]);
                    }
                } else if (replaceList) {
                    ((AppActivity) owner).loadCount = helper.getNotificationCount(((AppActivity) owner).pkgName);
                    String pkgName = ((AppActivity) owner).pkgName;
                    list = helper.getNotifications(args[0], pkgName);
                } else {
                    String pkgName = ((AppActivity) owner).pkgName;
                    list = helper.getNotifications(args[0], pkgName);
                }
                return list;
            }
            default: {
                String packageName = "";
                String[] args = (String[]) params;
                // A missing command becomes "", which matches no name below, so the task only
                // reloads through getApps.
                String command = (args == null || args.length <= 0) ? "" : args[0];
                if (args != null && args.length > 1)
                    packageName = args[1];
                NotificationStore helper = new NotificationStore(context);
                // Commands are compared ignoring case. isExcluded guards add and remove, so adding
                // a present name or removing an absent one changes nothing and leaves
                // CommonApp.packageList as it was.
                if ("AddExclude".equalsIgnoreCase(command)) {
                    if (!helper.isExcluded(packageName)) {
                        helper.addExclude(packageName);
                        CommonApp.packageList = helper.getExcluded();
                    }
                } else if (!"RemoveExclude".equalsIgnoreCase(command)) {
                    if ("ClearOutdated".equalsIgnoreCase(command)) {
                        // clearing makes showResult show the cleared toast. These clear methods
                        // take no package, unlike the ones mode 0 calls.
                        clearing = true;
                        helper.clearOutdated();
                    } else if ("ClearOutnumbered".equalsIgnoreCase(command)) {
                        clearing = true;
                        helper.clearOutnumbered();
                    } else if ("ClearAll".equalsIgnoreCase(command)) {
                        clearing = true;
                        helper.clearAll();
                    }
                } else if (helper.isExcluded(packageName)) {
                    helper.removeExclude(packageName);
                    CommonApp.packageList = helper.getExcluded();
                }
                // Every command, known or not, ends in a fresh list of apps.
                return helper.getApps();
            }
        }
    }
    /**
     * Cancellation replaces onPostExecute, so showResult never runs and only the dialog is closed.
     */
    protected final void onCancelled() {
        switch (mode) {
            case 0: {
                dismissProgress();
                super.onCancelled();
                break;
            }
            default: {
                dismissNotificationProgress();
                super.onCancelled();
                break;
            }
        }
    }
    /**
     * Both modes go to showResult, which branches on mode itself.
     */
    protected final void onPostExecute(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        switch (mode) {
            case 0: {
                showResult(arrayList);
                break;
            }
            default: {
                showResult(arrayList);
                break;
            }
        }
    }
    /**
     * Mode 0 always shows the dialog and, for a full reload, resets the AppActivity offset before
     * any background work starts.
     */
    protected final void onPreExecute() {
        int i = mode;
        switch (i) {
            case 0: {
                super.onPreExecute();
                progressDialog = new ProgressDialog(context);
                AppActivity appActivity = (AppActivity) activity;
                progressDialog.setMessage(appActivity.getString(R.string.wait));
                progressDialog.setCancelable(true);
                progressDialog.show();
                if (replaceList)
                    AppActivity.resetOffset(appActivity);
                break;
            }
            default: {
                super.onPreExecute();
                // showDialog is already true from the mode 1 constructor, so the dialog is created
                // here.
                if (showDialog) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage(((NotificationActivity) activity).getString(R.string.wait));
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                }
                break;
            }
        }
    }
}
