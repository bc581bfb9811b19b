package com.jalratec.nhfree;

import android.view.MenuItem;

import androidx.appcompat.widget.h3;
import androidx.appcompat.widget.p2;

final class SearchMenuListener implements p2, h3 {
    final AppActivity activity;

    public SearchMenuListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(String s) {
        // Filtering is skipped until the adapter exists.
        if (null != activity.adapter) {
            activity.adapter.getFilter().filter(s);
        }
    }

    @Override
    public final void b() {
    }

    @Override
    public final void onMenuItemClick(MenuItem item) {
        int mode;
        int id = item.getItemId();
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
                return;
        }

        activity.confirmDelete(mode);
    }
}
