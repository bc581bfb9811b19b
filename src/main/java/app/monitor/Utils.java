package app.monitor;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.text.SimpleDateFormat;

/**
 * The app's formatter for notification times, and its accessibility check.
 */
public final class Utils {
  private Utils() {}
  
  public static String formatDateTime(long time, Context context) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
  }
  
  public static String formatShortDateTime(long time, Context context) {
    return new SimpleDateFormat("MM-dd HH:mm:ss").format(time);
  }
  
  /**
   * Whether accessibility is on for the device.
   */
  public static boolean isAccessibilityEnabled(Context context) {
    AccessibilityManager manager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    return manager != null && manager.isEnabled();
  }
}
