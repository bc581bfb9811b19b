/*
 * Feeds NotificationActivity's search text into its adapter's filter, and turns the three clear
 * menu items into delete confirmations.
 */
package com.jalratec.nhfree;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.PopupMenu;

import app.monitor.AppListAdapter;

final class NotificationMenuListener implements SearchView.OnQueryTextListener, PopupMenu.OnMenuItemClickListener {
    final NotificationActivity activity;

    public NotificationMenuListener(NotificationActivity notificationActivity) {
        activity = notificationActivity;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        AppListAdapter appListAdapter = activity.adapter;
        // With a null adapter the text is ignored. Returning true marks the change as handled.
        if (appListAdapter != null) appListAdapter.getFilter().filter(str);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each change.
        return false;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Each item passes its own code, 6, 5 or 4, to showDeleteConfirm. Any other item returns
        // false, leaving it to other handlers.
        if (itemId == R.id.clearAll) {
            activity.showDeleteConfirm(6);
        } else if (itemId == R.id.clearMx) {
            activity.showDeleteConfirm(5);
        } else if (itemId == R.id.clearOld) {
            activity.showDeleteConfirm(4);
        } else {
            return false;
        }
        return true;
    }
}
