/*
 * Asks for the next page of AppActivity's list when the user scrolls to the bottom. loadingMore
 * stops repeat requests: it starts true, is set again after each request, and only resetLoading
 * clears it. So resetLoading has to be called before any page request can go out.
 */
package com.jalratec.nhfree;

import android.widget.AbsListView;

import app.monitor.NotificationStore;

final class EndlessScrollListener implements AbsListView.OnScrollListener {

    final AppActivity activity;
    private boolean loadingMore;

    public final void resetLoading() {
        this.loadingMore = false;
    }

    EndlessScrollListener(AppActivity activity) {
        this.activity = activity;
        this.loadingMore = true;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // If it isn't currently loading and the end of the list is reached,
        // load the next page of data.
        if (totalItemCount < NotificationStore.PAGE_SIZE) {
            // A list with fewer rows than PAGE_SIZE never asks for more.
            return;
        }

        if (!loadingMore) {
            // True once the last row is visible: with 40 rows and 10 visible, this happens when
            // the first visible index reaches 30.
            if (totalItemCount - visibleItemCount <= firstVisibleItem) {
                // Requests stop once offset has reached loadCount; the task is given offset as its
                // only parameter.
                if (activity.offset < activity.loadCount) {
                    ExcludeUpdateTask excludeUpdateTask = new ExcludeUpdateTask(activity, activity, false);
                    excludeUpdateTask.execute(new Integer[]{activity.offset});
                    loadingMore = true;
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
