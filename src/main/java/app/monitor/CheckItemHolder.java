package app.monitor;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one detail_item row so a recycled row skips findViewById.
 */
public final class CheckItemHolder {
  ImageView icon;
  
  TextView title;
  
  TextView subtitle;
  
  TextView summary;
  
  CheckBox checkBox;
}
