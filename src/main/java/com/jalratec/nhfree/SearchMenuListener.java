/*
 * Handles AppActivity's search box and its clear popup menu. Each change to the search text
 * refilters the adapter. A menu item becomes a numeric clear code, which is passed to
 * confirmDelete.
 */
package com.jalratec.nhfree;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.PopupMenu;

final class SearchMenuListener implements PopupMenu.OnMenuItemClickListener, SearchView.OnQueryTextListener {
    final AppActivity activity;

    public SearchMenuListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        // Text typed before an adapter exists is ignored but still reported as handled.
        if (null != activity.adapter) {
            activity.adapter.getFilter().filter(s);
        }
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling; filtering
        // already happens on every text change.
        return false;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int mode;
        int id = item.getItemId();
        // Codes 6, 5 and 4 match ClearActionListener's ClearAll, ClearOutnumbered and
        // ClearOutdated; 7 covers the selected rows.
        switch (id) {
            case R.id.clearAll:
                mode = 6;
                break;

            case R.id.clearMx:
                mode = 5;
                break;

            case R.id.clearOld:
                mode = 4;
                break;

            case R.id.clearSelected:
                mode = 7;
                break;

            default:
                // Unknown items return false so other handlers can still process them.
                return false;
        }

        activity.confirmDelete(mode);
        return true;
    }
}
