package app.monitor;

/**
 * One row of the history lists. As a notification row: packageName is the app's package, appName
 * its label, title and text the notification's, time its post time, id the row id and selected
 * whether the row is ticked. As a summary row of the main list: text is the app's count, time its
 * last time and excluded whether the app is excluded.
 */
public final class AppInfo {
  private final String packageName;
  
  private final String appName;
  
  private final String title;
  
  private final String text;
  
  private final long time;
  
  private final int id;
  
  private boolean selected;
  
  private boolean excluded;
  
  public AppInfo(String packageName, String appName, String title, String text, long time, int id) {
    this.packageName = packageName;
    this.appName = appName;
    this.title = title;
    this.text = text;
    this.time = time;
    this.id = id;
  }
  
  public final String getPackageName() {
    return this.packageName;
  }
  
  public final String getAppName() {
    return this.appName;
  }
  
  public final String getTitle() {
    return this.title;
  }
  
  public final String getText() {
    return this.text;
  }
  
  public final long getTime() {
    return this.time;
  }
  
  public final int getId() {
    return this.id;
  }
  
  public final boolean isSelected() {
    return this.selected;
  }
  
  public final void setSelected(boolean selected) {
    this.selected = selected;
  }
  
  public final boolean isExcluded() {
    return this.excluded;
  }
  
  public final void setExcluded(boolean excluded) {
    this.excluded = excluded;
  }
}
