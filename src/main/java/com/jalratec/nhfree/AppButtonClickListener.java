/*
 * Handles clicks on AppActivity's buttons, chosen by mode. Mode 0 shows an upgrade dialog whose
 * positive button opens a store page. Mode 1 launches the app whose package the activity is
 * showing. Any other mode opens the activity's popup menu, anchored on the clicked view.
 */
package com.jalratec.nhfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

final class AppButtonClickListener implements View.OnClickListener
{
    final AppActivity activity;
    public final int mode;

    public AppButtonClickListener(AppActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.upgrade_title);
                builder.setMessage(R.string.upgrade_hint);
                // StoreLinkClickListener mode 0 takes this listener as its owner and reaches the
                // activity through the activity field.
                builder.setPositiveButton(R.string.pro, new StoreLinkClickListener(this, 0));
                builder.show();
            }
            return;
            case 1: {
                PackageManager pm = activity.getPackageManager();
                String packageName = activity.pkgName;
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                // getLaunchIntentForPackage returns null when the package has no launcher entry or
                // isn't installed, so a toast is shown instead of a launch.
                if (intent != null) {
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, R.string.launchapp_failed, Toast.LENGTH_SHORT).show();
                }

            }
            break;

            default:
                AppActivity.showPopupMenu(activity, v);
                break;

        }

    }
}
