/*
 * Holds an app's display label and icon as one value, which CommonApp.loadAppInfo returns and the
 * list rows read.
 */
package app.monitor;

import android.graphics.drawable.Drawable;

public final class AppIconLabel {
  private String label;
  
  private Drawable icon;
  
  public final String getLabel() {
    return this.label;
  }
  
  public final void setLabel(String label) {
    this.label = label;
  }
  
  public final Drawable getIcon() {
    return this.icon;
  }
  
  public final void setIcon(Drawable icon) {
    this.icon = icon;
  }
}
