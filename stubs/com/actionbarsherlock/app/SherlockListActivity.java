/*
 * Stand-in for ActionBarSherlock, whose resources cannot be linked beside appcompat's: the
 * platform's ListActivity, action bar and menus under the names SortedActivity uses.
 */
package com.actionbarsherlock.app;

import android.app.ListActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class SherlockListActivity extends ListActivity {
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public final boolean onCreateOptionsMenu(android.view.Menu menu) {
        return onCreateOptionsMenu(new Menu(menu));
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(new MenuItem(item));
    }
}
