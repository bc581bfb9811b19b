/*
 * Searches an AppListAdapter's list and swaps the matches back in, with one search per mode.
 * performFiltering copies the source list under a lock on this filter. It then keeps each entry
 * where the lower-cased query, compiled as a regular expression, finds a match in that mode's
 * fields, and keeps all entries for a null or empty query. publishResults stores the match list in
 * the adapter field the mode owns and calls showResults to redraw and remember the query. The
 * overloaded constructors fix the mode, and the adapter picks one of them in getFilter.
 */
package app.monitor;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ListFilter extends Filter {
  /**
   * Values 0 to 2 each pick a dedicated search, and any other value picks the four-field search.
   * Only the constructors set it.
   */
  public int mode;
  
  /**
   * It is cast to AppListAdapter wherever it is used, so it must be one.
   */
  final ArrayAdapter adapter;
  
  public ListFilter(ArrayAdapter adapter, int mode) {
    this.mode = mode;
    this.adapter = adapter;
  }
  
  private final Filter.FilterResults filterPatterns(CharSequence constraint) {
    Filter.FilterResults results = new Filter.FilterResults();
    ArrayList<AppEntry2> tmp = new ArrayList();
    // The copy is taken under this filter's lock, so matching runs on a snapshot and never changes
    // the adapter's list.
    synchronized (this) {
      tmp.addAll(((AppListAdapter)this.adapter).items);
    } 
    int n = tmp.size();
    ArrayList<AppEntry2> items = new ArrayList(n);
    // A null or empty query keeps every entry in its original order.
    if (constraint == null || constraint.length() == 0) {
      for (AppEntry2 appEntry : tmp)
        items.add(appEntry); 
    } else {
      // Matches the package key or the pattern of each filter, like the other modes.
      String filterString = constraint.toString().toLowerCase();
      for (AppEntry2 appEntry : tmp) {
        String pkgName = appEntry.getPackageName().toLowerCase();
        String pattern = appEntry.getPattern().toLowerCase();
        try {
          // The query is lower-cased before it is compiled, so "Chat" becomes "chat" and keeps an
          // entry whose package is "a.b.chat".
          Pattern ptn = Pattern.compile(filterString);
          if (ptn.matcher(pkgName).find() || ptn.matcher(pattern).find())
            items.add(appEntry); 
        } catch (Exception exception) {}
      } 
    } 
    results.values = items;
    results.count = items.size();
    return results;
  }
  
  /**
   * Mode 2 reads filteredItems, which stays the full list under the adapter mode that uses this
   * filter, and keeps AppInfo entries matched by name, count or last time.
   */
  private final Filter.FilterResults filterSummaries(CharSequence constraint) {
    Filter.FilterResults results = new Filter.FilterResults();
    ArrayList<AppInfo> tmp = new ArrayList();
    synchronized (this) {
      tmp.addAll(((AppListAdapter)this.adapter).filteredItems);
    } 
    int n = tmp.size();
    ArrayList<AppInfo> items = new ArrayList(n);
    if (constraint == null || constraint.length() == 0) {
      for (AppInfo appInfo : tmp)
        items.add(appInfo); 
    } else {
      // The constraint is treated as a lower-cased regular expression and may match anywhere in
      // the app name, the count or the formatted last time. An invalid pattern throws inside the
      // try, so every entry is dropped.
      String filterString = constraint.toString().toLowerCase();
      for (AppInfo appInfo : tmp) {
        String appName = appInfo.getAppName().toLowerCase();
        String count = appInfo.getText().toLowerCase();
        // The time is formatted with the same short format the count rows show, so a query typed
        // from the screen can match it.
        String time = Utils.formatShortDateTime(appInfo.getTime(), ((AppListAdapter)this.adapter).context).toLowerCase();
        try {
          Pattern ptn = Pattern.compile(filterString);
          Matcher mthAppname = ptn.matcher(appName);
          Matcher mthCount = ptn.matcher(count);
          Matcher mthTime = ptn.matcher(time);
          if (mthAppname.find() || mthCount.find() || mthTime.find())
            items.add(appInfo); 
        } catch (Exception exception) {}
      } 
    } 
    results.values = items;
    results.count = items.size();
    return results;
  }
  
  /**
   * Any mode above 2 reads items and keeps an AppInfo entry when any of its four fields contains a
   * match.
   */
  private final Filter.FilterResults filterNotifications(CharSequence constraint) {
    Filter.FilterResults results = new Filter.FilterResults();
    ArrayList<AppInfo> tmp = new ArrayList();
    synchronized (this) {
      tmp.addAll(((AppListAdapter)this.adapter).items);
    } 
    int n = tmp.size();
    ArrayList<AppInfo> items = new ArrayList(n);
    if (constraint == null || constraint.length() == 0) {
      for (AppInfo appInfo : tmp)
        items.add(appInfo); 
    } else {
      // Matches against the title, text, package and formatted post time.
      String filterString = constraint.toString().toLowerCase();
      for (AppInfo appInfo : tmp) {
        String text = appInfo.getText().toLowerCase();
        String title = appInfo.getTitle().toLowerCase();
        String pkg = appInfo.getPackageName().toLowerCase();
        String time = Utils.formatShortDateTime(appInfo.getTime(), ((AppListAdapter)this.adapter).context).toLowerCase();
        try {
          Pattern ptn = Pattern.compile(filterString);
          Matcher mthTitle = ptn.matcher(title);
          Matcher mthText = ptn.matcher(text);
          Matcher mthPkg = ptn.matcher(pkg);
          Matcher mthTime = ptn.matcher(time);
          if (mthTitle.find() || mthText.find() || mthPkg.find() || mthTime.find())
            items.add(appInfo); 
        } catch (Exception exception) {}
      } 
    } 
    results.values = items;
    results.count = items.size();
    return results;
  }
  
  /**
   * Modes 1 to 3 and above go to their own methods, and mode 0 breaks out to the inline search
   * below.
   */
  protected final Filter.FilterResults performFiltering(CharSequence constraint) {
    switch (this.mode) {
      case 0:
        break;
      case 1:
        return filterPatterns(constraint);
      case 2:
        return filterSummaries(constraint);
      default:
        return filterNotifications(constraint);
    } 

    Filter.FilterResults results = new Filter.FilterResults();
    ArrayList<AppEntry> tmp = new ArrayList();
    synchronized (this) {
      tmp.addAll(((AppListAdapter)this.adapter).items);
    } 
    int n = tmp.size();
    ArrayList<AppEntry> items = new ArrayList(n);
    if (constraint == null || constraint.length() == 0) {
      for (AppEntry appEntry : tmp)
        items.add(appEntry); 
    } else {
      String filterString = constraint.toString().toLowerCase();
      // Mode 0 keeps AppEntry items whose package name or label contains a match. A query that
      // fails to compile throws for every entry, so nothing is kept.
      for (AppEntry appEntry : tmp) {
        String appName = appEntry.getLabel().toLowerCase();
        String pkgName = appEntry.getPackageName().toLowerCase();
        try {
          Pattern ptn = Pattern.compile(filterString);
          Matcher mthPkgname = ptn.matcher(pkgName);
          Matcher mthAppname = ptn.matcher(appName);
          if (mthPkgname.find() || mthAppname.find())
            items.add(appEntry); 
        } catch (Exception exception) {}
      } 
    } 
    results.values = items;
    results.count = items.size();
    return results;
  }
  
  /**
   * Mode 2 replaces the adapter's items list, and every other mode replaces filteredItems. The
   * list swap and the notify happen together on the UI thread, and the adapter keeps the search
   * text.
   */
  protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
    switch (this.mode) {
      case 0:
        ((AppListAdapter)this.adapter).filteredItems = (ArrayList)results.values;
        ((AppListAdapter)this.adapter).showResults(constraint);
        return;
      case 1:
        ((AppListAdapter)this.adapter).filteredItems = (ArrayList)results.values;
        ((AppListAdapter)this.adapter).showResults(constraint);
        return;
      case 2:
        ((AppListAdapter)this.adapter).items = (ArrayList)results.values;
        ((AppListAdapter)this.adapter).showResults(constraint);
        return;
    } 
    ((AppListAdapter)this.adapter).filteredItems = (ArrayList)results.values;
    ((AppListAdapter)this.adapter).showResults(constraint);
  }
  
  /**
   * Each overload fixes a mode. No extra argument gives 0, an int gives 1, a Void gives 3 and an
   * Object gives 2. The int value and the marker itself are ignored.
   */
  public ListFilter(AppListAdapter adapter) {
    // Used by adapter mode 0.
    this((ArrayAdapter)adapter, 0);
  }
  
  public ListFilter(AppListAdapter adapter, int unused) {
    this((ArrayAdapter)adapter, 1);
  }
  
  public ListFilter(AppListAdapter adapter, Void marker) {
    this((ArrayAdapter)adapter, 3);
  }
  
  public ListFilter(AppListAdapter adapter, Object marker) {
    this((ArrayAdapter)adapter, 2);
  }
}
