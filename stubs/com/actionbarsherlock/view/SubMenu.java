/*
 * Stand-in for ActionBarSherlock, whose resources cannot be linked beside appcompat's: the
 * platform's ListActivity, action bar and menus under the names SortedActivity uses.
 */
package com.actionbarsherlock.view;

public final class SubMenu {
    private final android.view.SubMenu subMenu;

    SubMenu(android.view.SubMenu subMenu) {
        this.subMenu = subMenu;
    }

    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return new MenuItem(subMenu.add(groupId, itemId, order, titleRes));
    }

    public MenuItem getItem() {
        return new MenuItem(subMenu.getItem());
    }
}
