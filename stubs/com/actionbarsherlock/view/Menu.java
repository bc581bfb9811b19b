/*
 * Stand-in for ActionBarSherlock, whose resources cannot be linked beside appcompat's: the
 * platform's ListActivity, action bar and menus under the names SortedActivity uses.
 */
package com.actionbarsherlock.view;

public final class Menu {
    private final android.view.Menu menu;

    public Menu(android.view.Menu menu) {
        this.menu = menu;
    }

    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return new MenuItem(menu.add(groupId, itemId, order, titleRes));
    }

    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return new SubMenu(menu.addSubMenu(groupId, itemId, order, titleRes));
    }
}
