/*
 * Stand-in for ActionBarSherlock, whose resources cannot be linked beside appcompat's: the
 * platform's ListActivity, action bar and menus under the names SortedActivity uses.
 */
package com.actionbarsherlock.app;

public final class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
