/*
 * Holds one installed app's package name and label plus a tick flag for its row; the plain getters
 * and setters do no checks, so the package name and label stay null until they are set.
 */
package app.monitor;

/**
 * An installed app offered for exclusion, and whether its row is ticked.
 */
public final class AppEntry {
  private String packageName;
  
  private String label;
  
  /**
   * Starts false, so a new row is unticked until setSelected(true).
   */
  private boolean selected;
  
  public final String getPackageName() {
    return this.packageName;
  }
  
  public final void setPackageName(String packageName) {
    this.packageName = packageName;
  }
  
  public final String getLabel() {
    return this.label;
  }
  
  public final void setLabel(String label) {
    this.label = label;
  }
  
  public final boolean isSelected() {
    return this.selected;
  }
  
  public final void setSelected(boolean selected) {
    this.selected = selected;
  }
}
