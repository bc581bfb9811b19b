/*
 * Runs exclude-pattern database work on a background thread through NotificationStore, chosen by
 * mode. Mode 0 gets {action, key, pattern}; for an ADD action it stores the pattern under the key
 * unless it is already there, then returns TRUE. Other modes may first remove the exclude named by
 * the first argument, then return the current excluded list. onPostExecute copies that list into
 * ExcludeActivity's items and refreshes its adapter on the main thread.
 */
package com.jalratec.nhfree;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import app.monitor.NotificationStore;

import java.util.ArrayList;

final class ExcludeListTask extends AsyncTask {
    public final int mode;
    final AppCompatActivity activity;
    /**
     * Context used to open NotificationStore; it may be the same object as activity, as
     * ActionClickListener passes it.
     */
    private Context context;

    public ExcludeListTask(AppCompatActivity activity, Context context, int mode) {
        super();

        this.mode = mode;
        this.activity = activity;
        this.context = context;
    }


    @Override
    protected final Object doInBackground(Object[] object) {
        switch (mode) {
            case 0: {
                // AsyncTask hands the array given to execute in as object; callers pass a
                // String[], so this cast holds.
                String[] actions = (String[]) object;
                NotificationStore sqlHelper = new NotificationStore(context);
                String action = actions[0];
                String notificationKey = actions[1];

                // An action other than ADD, in any letter case, changes nothing but still returns
                // TRUE.
                if ("ADD".equalsIgnoreCase(action)) {
                    String content = actions[2];
                    //check if this content already exists.
                    boolean isExists = sqlHelper.hasFilter(notificationKey, content);
                    if (!isExists) {
                        sqlHelper.addFilter(notificationKey, content);
                    }

                }
                return Boolean.TRUE;
            }

            default: {
                String[] actions = (String[]) object;
                NotificationStore sqlHelper = new NotificationStore(context);
                // Null or empty parameters, or an empty key, skip the removal and just reload the
                // list.
                if (actions != null) {
                    if (actions.length > 0) {
                        String notificationKey = actions[0];
                        if (notificationKey.length() > 0) {
                            sqlHelper.removeExclude(notificationKey);
                            // After a removal, the shared CommonApp.packageList is refreshed from
                            // the database and CommonApp.enabled is set, the same flag the
                            // settings screen sets when list options change.
                            CommonApp.packageList = sqlHelper.getExcluded();
                            CommonApp.enabled = true;
                        }
                    }
                }

                // Queried again here, so the returned list reflects any removal just made.
                return sqlHelper.getExcluded();
            }
        }

    }

    @Override
    protected final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                // Mode 0 makes no change to the screen.
                super.onPostExecute((Boolean) result);
                break;

            default:
                ArrayList list = (ArrayList) result;
                // Any mode other than 0 needs activity to be an ExcludeActivity.
                ExcludeActivity excludeActivity = (ExcludeActivity) activity;
                // The list is replaced in place, keeping the adapter's own reference to items.
                excludeActivity.items.clear();
                excludeActivity.items.addAll(list);
                excludeActivity.adapter.notifyDataSetChanged();
                super.onPostExecute(list);
        }


    }
}
