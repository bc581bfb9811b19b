/*
 * Holds an icon and two text views for one row.
 */
package app.monitor;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextHolder {
  ImageView icon;
  
  TextView title;
  
  TextView info;
}
