package app.monitor;

/**
 * A filter row: packageName is the package key ("all" for a global filter), pattern the pattern
 * and matched the number of notifications the filter has matched.
 */
public final class AppEntry2 {
  private final String packageName;
  
  private final String pattern;
  
  private final int matched;
  
  private boolean selected;
  
  public AppEntry2(String packageName, String pattern, int matched) {
    this.packageName = packageName;
    this.pattern = pattern;
    this.matched = matched;
  }
  
  public final String getPackageName() {
    return this.packageName;
  }
  
  public final String getPattern() {
    return this.pattern;
  }
  
  public final int getMatched() {
    return this.matched;
  }
  
  public final boolean isSelected() {
    return this.selected;
  }
  
  public final void setSelected(boolean selected) {
    this.selected = selected;
  }
}
