/*
 * Installs itself as the process-wide handler for uncaught exceptions when constructed. On a crash
 * it builds a text report of the device, its SDK code name, the app's version name, the exception
 * with its stack trace, and the direct cause with its trace. It starts CrashActivity with that
 * report as the "info" extra, then kills the process. A static flag makes every later call return
 * at once, so only the first crash is reported.
 */
package app.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalratec.nhfree.CrashActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Static and volatile, so a second uncaught exception on any thread, including one thrown while
   * the report is built, returns without reporting again.
   */
  private static volatile boolean crashing = false;
  
  private Context context;
  
  public final void uncaughtException(Thread t, final Throwable e) {
    if (crashing)
      return; 
    crashing = true;
    try {
      StackTraceElement[] arrayOfStackTraceElement = e.getStackTrace();
      String release = "";
      // Finds the release name by scanning the static fields of VERSION_CODES for the running SDK
      // number. If several fields share that number the last one wins, and if none match the name
      // stays empty.
      for (Field field : Build.VERSION_CODES.class.getFields()) {
        if (Modifier.isStatic(field.getModifiers()) && field.getInt(null) == Build.VERSION.SDK_INT)
          release = field.getName();
      }
      String str2 = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " "
          + release;
      StringBuilder builder = new StringBuilder().append(str2).append("\n\n");
      String str = "version:";
      try {
        str = "version: " + this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).versionName;
      } catch (PackageManager.NameNotFoundException nameNotFoundException) {}
      String str1 = builder.append(str).append("\n\n").append(e.toString()).append("\n\n").toString()
          + "--------- Stack trace ---------\n\n";
      int b = 0;
      for (int i = 0; i < arrayOfStackTraceElement.length; i++) {
        str1 = str1 + "    " + arrayOfStackTraceElement[i].toString() + "\n";
      } 
      str1 = str1 + "-------------------------------\n\n";
      str1 = str1 + "--------- Cause ---------\n\n";
      Throwable cause = e.getCause();
      if (cause != null) {
        str1 = str1 + cause.toString() + "\n\n";
        StackTraceElement[] causeTrace = cause.getStackTrace();
        // Only the direct cause is listed, and deeper causes are left out of the report.
        for (; b < causeTrace.length; b++) {
          str1 = str1 + "    " + causeTrace[b].toString() + "\n";
        } 
      } 
      str1 = str1 + "-------------------------------\n\n";
      Intent intent = new Intent(this.context, CrashActivity.class);
      intent.putExtra("info", str1);
      // NEW_TASK is required to start an activity from a context that is not an activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.context.startActivity(intent);
    } catch (Exception exception) {}
    try {
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(10);
    } catch (Exception exception) {}
  }
  
  /**
   * Registering in the constructor replaces any earlier default handler as soon as the object
   * exists.
   */
  public CrashHandler(Context context) {
    this.context = context;
    Thread.setDefaultUncaughtExceptionHandler(this);
  }
}
