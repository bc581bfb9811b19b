/*
 * Adds or removes a text filter for an app in NotificationStore on a background thread, then
 * reloads the filter list for the FilterMainActivity's package and shows it. A cancelable wait
 * dialog covers the work and is closed in onPostExecute or onCancelled. onPostExecute also
 * replaces the activity's items with the result.
 */
package com.jalratec.nhfree;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.monitor.NotificationStore;

import java.util.ArrayList;

final class FilterUpdateTask extends AsyncTask {
    final FilterMainActivity activity;
    private Context context;
    private ProgressDialog progressDialog;

    protected final Object doInBackground(Object[] params) {
        String command;
        String packageName;
        // args needs at least two entries, and three for ADD or DELETE: command, package name and
        // filter text. Commands are compared ignoring case, and any other command only reloads.
        String[] args = (String[]) params;
        NotificationStore helper = new NotificationStore(context);
        command = args[0];
        packageName = args[1];
        if ("ADD".equalsIgnoreCase(command)) {
            String filter = args[2];
            // hasFilter makes ADD a no-op when the pair exists and DELETE a no-op when it does
            // not.
            if (!helper.hasFilter(packageName, filter)) {
                helper.addFilter(packageName, filter);
            }
        } else if ("DELETE".equalsIgnoreCase(command)) {
            String filter = args[2];
            if (helper.hasFilter(packageName, filter)) {
                helper.removeFilter(packageName, filter);
            }
        }
        // The reload uses activity.packageName, not args[1], so the screen shows its own package's
        // filters whichever package was changed.
        return helper.getFilters(activity.packageName);
    }

    protected final void onCancelled() {
        FilterMainActivity filterMainActivity = activity;
        if (!filterMainActivity.isDestroyed()) {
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

    protected final void onPostExecute(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        FilterMainActivity filterMainActivity = activity;
        if (!filterMainActivity.isDestroyed()) {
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
        filterMainActivity.items.clear();
        filterMainActivity.adapter.notifyDataSetChanged();
        if (arrayList != null && arrayList.size() > 0) {
            filterMainActivity.items.addAll(arrayList);
            filterMainActivity.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(arrayList);
    }

    public FilterUpdateTask(FilterMainActivity filterMainActivity, Context context) {
        activity = filterMainActivity;
        this.context = context;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(activity.getString(R.string.wait));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
}
