/*
 * Stand-in for ActionBarSherlock, whose resources cannot be linked beside appcompat's: the
 * platform's ListActivity, action bar and menus under the names SortedActivity uses.
 */
package com.actionbarsherlock.view;

public final class MenuItem {
    public static final int SHOW_AS_ACTION_ALWAYS = android.view.MenuItem.SHOW_AS_ACTION_ALWAYS;
    public static final int SHOW_AS_ACTION_WITH_TEXT = android.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT;

    private final android.view.MenuItem item;

    public MenuItem(android.view.MenuItem item) {
        this.item = item;
    }

    public int getItemId() {
        return item.getItemId();
    }

    public void setShowAsAction(int actionEnum) {
        item.setShowAsAction(actionEnum);
    }
}
