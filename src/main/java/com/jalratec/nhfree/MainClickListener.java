/*
 * Routes button clicks by action, casting activity to the screen that action belongs to. Action 0
 * saves ticked apps as exclusions and reloads, 1 opens AppMainActivity, and any other value opens
 * the add dialog of FilterMainActivity.
 */
package com.jalratec.nhfree;

import android.content.Intent;
import android.view.View;

final class MainClickListener implements View.OnClickListener {
    public final int action;
    final androidx.appcompat.app.AppCompatActivity activity;

    public MainClickListener(androidx.appcompat.app.AppCompatActivity owner, int i) {
        action = i;
        activity = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AppMainActivity appMainActivity = (AppMainActivity) activity;
                // Passing {1} makes AppLoadTask store the ticked rows before reloading. The
                // activity serves as both owner and Context.
                new AppLoadTask(appMainActivity, appMainActivity).execute(new Integer[]{1});
                break;
            case 1:
                ExcludeActivity excludeActivity = (ExcludeActivity) activity;
                excludeActivity.startActivity(new Intent(excludeActivity, AppMainActivity.class));
                break;
            default:
                FilterMainActivity.showAddDialog((FilterMainActivity) activity);
                break;
        }
    }
}
