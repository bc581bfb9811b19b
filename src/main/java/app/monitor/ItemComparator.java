package app.monitor;

import java.util.Comparator;

/**
 * Orders summary rows by app label, ignoring case.
 */
public final class ItemComparator implements Comparator<AppInfo> {
  public final int compare(AppInfo first, AppInfo second) {
    return first.getAppName().compareToIgnoreCase(second.getAppName());
  }
}
