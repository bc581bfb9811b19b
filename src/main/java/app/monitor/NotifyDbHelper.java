/*
 * Opens the SQLite database "notificationDB" at schema version 3 through one shared helper. A
 * fresh install runs onCreate, which builds all three tables: notification records with package,
 * title, text and a date-time text, per-package exclude flags, and filter patterns per package
 * with a matched count that starts at 0. An existing database at version 1 or 2 runs onUpgrade,
 * which adds only the tables that version lacks. onCreate, onUpgrade and the version number in the
 * constructor must describe the same schema.
 */
package app.monitor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NotifyDbHelper extends SQLiteOpenHelper {
  /**
   * Created by the first getInstance call and shared after that.
   */
  private static NotifyDbHelper instance;
  
  /**
   * Runs only when the database does not exist yet, so it must build the full version 3 schema.
   * Each table here must match what the upgrade steps create.
   */
  public final void onCreate(SQLiteDatabase db) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("CREATE TABLE notificationsTable (_id INTEGER PRIMARY KEY, ");
    stringBuilder.append("c_notificationPackage TEXT, ");
    stringBuilder.append("c_notificationTitle TEXT, ");
    stringBuilder.append("c_notificationText TEXT, ");
    stringBuilder.append("c_noficationDTM TEXT");
    stringBuilder.append(")");
    String q = stringBuilder.toString();
    db.execSQL(q);
    StringBuilder stringBuilder1 = new StringBuilder();
    stringBuilder1.append("CREATE TABLE IF NOT EXISTS excludeTable (_id INTEGER PRIMARY KEY, ");
    stringBuilder1.append("c_notificationPackage TEXT, ");
    stringBuilder1.append("c_notificationExclude INTEGER, ");
    stringBuilder1.append("c_notificationReserve TEXT");
    stringBuilder1.append(")");
    String q1 = stringBuilder1.toString();
    db.execSQL(q1);
    StringBuilder stringBuilder2 = new StringBuilder();
    stringBuilder2.append("CREATE TABLE IF NOT EXISTS filterTable (_id INTEGER PRIMARY KEY, ");
    stringBuilder2.append("c_filterPackage TEXT, ");
    stringBuilder2.append("c_filterPattern TEXT, ");
    stringBuilder2.append("c_filterMatched INTEGER DEFAULT 0, ");
    stringBuilder2.append("c_filterReserve TEXT");
    stringBuilder2.append(")");
    String q2 = stringBuilder2.toString();
    db.execSQL(q2);
  }
  
  /**
   * Version 2 added excludeTable and version 3 added filterTable. Each branch creates its own table
   * when the old version lacks it, so 1 to 3 runs both, and leaves existing rows untouched. IF NOT
   * EXISTS makes a repeated run harmless.
   */
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion < 2 && newVersion >= 2) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("CREATE TABLE IF NOT EXISTS excludeTable (_id INTEGER PRIMARY KEY, ");
      stringBuilder.append("c_notificationPackage TEXT, ");
      stringBuilder.append("c_notificationExclude INTEGER, ");
      stringBuilder.append("c_notificationReserve TEXT");
      stringBuilder.append(")");
      db.execSQL(stringBuilder.toString());
    }
    if (oldVersion < 3 && newVersion >= 3) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("CREATE TABLE IF NOT EXISTS filterTable (_id INTEGER PRIMARY KEY, ");
      stringBuilder.append("c_filterPackage TEXT, ");
      stringBuilder.append("c_filterPattern TEXT, ");
      stringBuilder.append("c_filterMatched INTEGER DEFAULT 0, ");
      stringBuilder.append("c_filterReserve TEXT");
      stringBuilder.append(")");
      db.execSQL(stringBuilder.toString());
    } 
  }
  
  /**
   * Lazily creates the shared helper from the first caller's context. Later calls return that same
   * helper and ignore their own context.
   */
  public static NotifyDbHelper getInstance(Context ctx) {
    if (instance == null)
      instance = new NotifyDbHelper(ctx); 
    return instance;
  }
  
  public NotifyDbHelper(Context ctx) {
    // Version 3 must equal the newest onUpgrade step. Raising it needs a new branch there and a
    // matching change in onCreate.
    super(ctx, "notificationDB", null, 3);
  }
}
