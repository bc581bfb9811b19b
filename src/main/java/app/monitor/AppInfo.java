package app.monitor;

/**
 * One row of the history lists. As a notification row: versionName is the app's package, appName
 * its label, packageName the title, installer the text, installTime the post time, versionCode the
 * row id and system whether the row is ticked. As a summary row of the main list: installer is the
 * app's count, installTime its last time and enabled whether the app is excluded.
 */
public final class AppInfo {
  private final String versionName;
  
  private final String appName;
  
  private final String packageName;
  
  private final String installer;
  
  private final long installTime;
  
  private final int versionCode;
  
  private boolean system;
  
  private boolean enabled;
  
  public AppInfo(String versionName, String appName, String packageName, String installer, long installTime, int versionCode) {
    this.versionName = versionName;
    this.appName = appName;
    this.packageName = packageName;
    this.installer = installer;
    this.installTime = installTime;
    this.versionCode = versionCode;
  }
  
  public final String getVersionName() {
    return this.versionName;
  }
  
  public final String getAppName() {
    return this.appName;
  }
  
  public final String getPackageName() {
    return this.packageName;
  }
  
  public final String getInstaller() {
    return this.installer;
  }
  
  public final long getInstallTime() {
    return this.installTime;
  }
  
  public final int getVersionCode() {
    return this.versionCode;
  }
  
  public final boolean isSystem() {
    return this.system;
  }
  
  public final void setSystem(boolean system) {
    this.system = system;
  }
  
  public final boolean isEnabled() {
    return this.enabled;
  }
  
  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
