package app.monitor;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one notify_item row so a recycled row skips findViewById.
 */
public final class ListItemHolder {
  ImageView icon;
  
  ImageView badge;
  
  TextView title;
  
  TextView subtitle;
  
  TextView timestamp;
}
