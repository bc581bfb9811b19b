/*
 * Keeps one app row's icon, name, info and checkbox views for reuse.
 */
package app.monitor;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class AppItemHolder {
  ImageView icon;
  
  TextView name;
  
  TextView info;
  
  CheckBox checkBox;
}
