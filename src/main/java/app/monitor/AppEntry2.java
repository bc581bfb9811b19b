package app.monitor;

/**
 * A filter row: label is the package key ("all" for a global filter), uid the pattern and
 * packageName the number of notifications the filter has matched.
 */
public final class AppEntry2 {
  private final String label;
  
  private final String uid;
  
  private final int packageName;
  
  private boolean selected;
  
  public AppEntry2(String label, String uid, int packageName) {
    this.label = label;
    this.uid = uid;
    this.packageName = packageName;
  }
  
  public final String getLabel() {
    return this.label;
  }
  
  public final String getUid() {
    return this.uid;
  }
  
  public final int getPackageName() {
    return this.packageName;
  }
  
  public final boolean isSelected() {
    return this.selected;
  }
  
  public final void setSelected(boolean selected) {
    this.selected = selected;
  }
}
