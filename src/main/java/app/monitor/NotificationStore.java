package app.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalratec.nhfree.CommonApp;
import com.jalratec.nhfree.NotificationObject;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The notification store: the history, the excluded apps and the filters, kept in NotifyDbHelper's
 * notificationDB. Times are epoch millis.
 */
public final class NotificationStore {
  /** Notifications older than this many days are outdated. */
  public static final int OUTDATED_DAYS = 7;
  
  /** An app's notifications beyond its newest this many are outnumbered. */
  public static final int MAX_PER_APP = 100;
  
  /** Rows in one page of a history list. */
  public static final int PAGE_SIZE = 300;
  
  /** The package AppActivity passes for its list of every app's notifications. */
  public static final String ALL_NOTIFICATION = "ALL_NOTIFICATION";
  
  /** The key of a filter that holds for every app. */
  public static final String GLOBAL = "all";
  
  private static final String NOTIFICATIONS = "notificationsTable";
  
  private static final String TIME = "CAST(c_noficationDTM AS INTEGER)";
  
  private final Context context;
  
  private final SQLiteDatabase db;
  
  public NotificationStore(Context context) {
    this.context = context;
    this.db = NotifyDbHelper.getInstance(context).getWritableDatabase();
  }
  
  /** Whether pkg is excluded. */
  public final boolean isExcluded(String pkg) {
    return DatabaseUtils.queryNumEntries(this.db, "excludeTable", "c_notificationPackage = ?", new String[] { pkg }) > 0;
  }
  
  /** Excludes pkg. */
  public final void addExclude(String pkg) {
    ContentValues values = new ContentValues();
    values.put("c_notificationPackage", pkg);
    values.put("c_notificationExclude", 1);
    this.db.insert("excludeTable", null, values);
  }
  
  /** Takes pkg off the excluded list. */
  public final void removeExclude(String pkg) {
    this.db.delete("excludeTable", "c_notificationPackage = ?", new String[] { pkg });
  }
  
  /** The excluded package names. */
  public final ArrayList getExcluded() {
    ArrayList list = new ArrayList();
    Cursor cursor = this.db.query(true, "excludeTable", new String[] { "c_notificationPackage" }, null, null, null, null, "_id", null);
    while (cursor.moveToNext())
      list.add(cursor.getString(0)); 
    cursor.close();
    return list;
  }
  
  /** Whether the filter of key (a package or "all") and pattern exists. */
  public final boolean hasFilter(String key, String pattern) {
    return DatabaseUtils.queryNumEntries(this.db, "filterTable", "c_filterPackage = ? AND c_filterPattern = ?", new String[] { key, pattern }) > 0;
  }
  
  public final void addFilter(String key, String pattern) {
    ContentValues values = new ContentValues();
    values.put("c_filterPackage", key);
    values.put("c_filterPattern", pattern);
    this.db.insert("filterTable", null, values);
  }
  
  public final void removeFilter(String key, String pattern) {
    this.db.delete("filterTable", "c_filterPackage = ? AND c_filterPattern = ?", new String[] { key, pattern });
  }
  
  /**
   * The filters of pkg and the global ones, those of "all"; for ALL_NOTIFICATION, every filter.
   */
  public final ArrayList getFilters(String pkg) {
    ArrayList list = new ArrayList();
    Cursor cursor = filters(pkg);
    while (cursor.moveToNext())
      list.add(new AppEntry2(cursor.getString(1), cursor.getString(2), cursor.getInt(3))); 
    cursor.close();
    return list;
  }
  
  private Cursor filters(String pkg) {
    String[] columns = { "_id", "c_filterPackage", "c_filterPattern", "c_filterMatched" };
    if (ALL_NOTIFICATION.equalsIgnoreCase(pkg))
      return this.db.query("filterTable", columns, null, null, null, null, "_id"); 
    return this.db.query("filterTable", columns, "c_filterPackage IN (?, ?)", new String[] { pkg, GLOBAL }, null, null, "_id");
  }
  
  /**
   * Whether a filter of pkg or a global one matches the title or text: the pattern is found in it
   * as plain text or as a regular expression. The first filter that matches counts one more match.
   */
  public final boolean matchFilter(String pkg, String title, String text) {
    Cursor cursor = filters(pkg);
    try {
      while (cursor.moveToNext()) {
        String pattern = cursor.getString(2);
        if (pattern == null || pattern.isEmpty())
          continue; 
        if (matches(pattern, title) || matches(pattern, text)) {
          this.db.execSQL("UPDATE filterTable SET c_filterMatched = c_filterMatched + 1 WHERE _id = ?", new Object[] { cursor.getLong(0) });
          return true;
        } 
      } 
      return false;
    } finally {
      cursor.close();
    } 
  }
  
  private static boolean matches(String pattern, String value) {
    if (value == null)
      return false; 
    if (value.contains(pattern))
      return true; 
    try {
      return Pattern.compile(pattern).matcher(value).find();
    } catch (Exception exception) {
      return false;
    } 
  }
  
  /** Stores one notification; a missing title or text is stored empty. */
  public final void insert(String pkg, String title, String text, long time) {
    ContentValues values = new ContentValues();
    values.put("c_notificationPackage", pkg);
    values.put("c_notificationTitle", (title == null) ? "" : title);
    values.put("c_notificationText", (text == null) ? "" : text);
    values.put("c_noficationDTM", String.valueOf(time));
    this.db.insert(NOTIFICATIONS, null, values);
  }
  
  /** A page of every app's notifications from offset, newest first. */
  public final ArrayList getNotifications(int offset) {
    return page("", new String[] { String.valueOf(PAGE_SIZE), String.valueOf(offset) });
  }
  
  /** A page of pkg's notifications from offset, newest first. */
  public final ArrayList getNotifications(int offset, String pkg) {
    return page("WHERE c_notificationPackage = ? ", new String[] { pkg, String.valueOf(PAGE_SIZE), String.valueOf(offset) });
  }
  
  private ArrayList page(String where, String[] args) {
    ArrayList list = new ArrayList();
    Cursor cursor = this.db.rawQuery("SELECT _id, c_notificationPackage, c_notificationTitle, c_notificationText, " + TIME + " FROM " + NOTIFICATIONS + " " + where + "ORDER BY " + TIME + " DESC, _id DESC LIMIT ? OFFSET ?", args);
    while (cursor.moveToNext()) {
      String pkg = cursor.getString(1);
      list.add(new AppInfo(pkg, label(pkg), cursor.getString(2), cursor.getString(3), cursor.getLong(4), cursor.getInt(0)));
    } 
    cursor.close();
    return list;
  }
  
  private String label(String pkg) {
    return CommonApp.loadAppInfo(this.context, pkg).getLabel();
  }
  
  public final int getNotificationCount() {
    return (int)DatabaseUtils.queryNumEntries(this.db, NOTIFICATIONS);
  }
  
  public final int getNotificationCount(String pkg) {
    return (int)DatabaseUtils.queryNumEntries(this.db, NOTIFICATIONS, "c_notificationPackage = ?", new String[] { pkg });
  }
  
  /** Deletes the notification with this row id. */
  public final void deleteNotification(int id) {
    this.db.delete(NOTIFICATIONS, "_id = ?", new String[] { String.valueOf(id) });
  }
  
  /** Clears every notification. */
  public final void clearAll() {
    clearAll(ALL_NOTIFICATION);
  }
  
  /** Clears the outdated notifications. */
  public final void clearOutdated() {
    clearOutdated(ALL_NOTIFICATION);
  }
  
  /** Clears the outnumbered notifications. */
  public final void clearOutnumbered() {
    clearOutnumbered(ALL_NOTIFICATION);
  }
  
  /** Clears pkg's notifications. */
  public final void clearAll(String pkg) {
    delete(pkg, "1", new Object[0]);
  }
  
  /** Clears pkg's notifications older than OUTDATED_DAYS. */
  public final void clearOutdated(String pkg) {
    long oldest = System.currentTimeMillis() - OUTDATED_DAYS * 24L * 60 * 60 * 1000;
    delete(pkg, TIME + " < ?", new Object[] { oldest });
  }
  
  /** Clears pkg's notifications beyond its newest MAX_PER_APP. */
  public final void clearOutnumbered(String pkg) {
    delete(pkg, "(SELECT COUNT(*) FROM " + NOTIFICATIONS + " newer WHERE newer.c_notificationPackage = " + NOTIFICATIONS + ".c_notificationPackage AND newer._id > " + NOTIFICATIONS + "._id) >= ?", new Object[] { MAX_PER_APP });
  }
  
  /** Deletes the rows that match where, of pkg or, for ALL_NOTIFICATION, of every app. */
  private void delete(String pkg, String where, Object[] args) {
    if (ALL_NOTIFICATION.equalsIgnoreCase(pkg)) {
      this.db.execSQL("DELETE FROM " + NOTIFICATIONS + " WHERE " + where, args);
      return;
    } 
    Object[] withPkg = new Object[args.length + 1];
    System.arraycopy(args, 0, withPkg, 0, args.length);
    withPkg[args.length] = pkg;
    this.db.execSQL("DELETE FROM " + NOTIFICATIONS + " WHERE " + where + " AND c_notificationPackage = ?", withPkg);
  }
  
  /** One row per app for the main list, the app with the newest notification first. */
  public final ArrayList getApps() {
    ArrayList list = new ArrayList();
    Cursor cursor = this.db.rawQuery("SELECT c_notificationPackage, COUNT(*), MAX(" + TIME + ") AS last FROM " + NOTIFICATIONS + " GROUP BY c_notificationPackage ORDER BY last DESC", null);
    while (cursor.moveToNext()) {
      String pkg = cursor.getString(0);
      AppInfo appInfo = new AppInfo(pkg, label(pkg), "", String.valueOf(cursor.getInt(1)), cursor.getLong(2), 0);
      appInfo.setExcluded(isExcluded(pkg));
      list.add(appInfo);
    } 
    cursor.close();
    return list;
  }
  
  /** Every notification, sorted by app, newest first within an app. */
  public final ArrayList getAllItems() {
    ArrayList list = new ArrayList();
    Cursor cursor = this.db.rawQuery("SELECT _id, c_notificationPackage, c_notificationTitle, c_notificationText, " + TIME + " FROM " + NOTIFICATIONS + " ORDER BY c_notificationPackage, " + TIME + " DESC, _id DESC", null);
    while (cursor.moveToNext())
      list.add(new NotificationObject(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4))); 
    cursor.close();
    return list;
  }
}
