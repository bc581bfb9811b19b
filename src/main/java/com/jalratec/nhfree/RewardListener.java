/*
 * Serves two roles chosen by kind and owner. As a search listener it filters the app list of
 * AppMainActivity for kind 0, or of FilterMainActivity for other kinds. As a reward listener on
 * SettingsActivity it counts earned rewards and, from the fifth on, ticks disableAdsPref and shows
 * a notice. The count lives in videoLoadCount and is saved as v_count.
 */
package com.jalratec.nhfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import androidx.appcompat.widget.SearchView;

import app.monitor.AppListAdapter;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

final class RewardListener implements SearchView.OnQueryTextListener, OnUserEarnedRewardListener {
    public final int kind;
    final Activity owner;

    public RewardListener(Activity activity, int i) {
        kind = i;
        owner = activity;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        switch (kind) {
            case 0:
                AppListAdapter appListAdapter = ((AppMainActivity) owner).adapter;
                if (appListAdapter != null) appListAdapter.getFilter().filter(str);
                break;
            default:
                AppListAdapter appListAdapter2 = ((FilterMainActivity) owner).adapter;
                if (appListAdapter2 != null) appListAdapter2.getFilter().filter(str);
                break;
        }
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        SettingsActivity settingsActivity = (SettingsActivity) owner;
        // The count is saved with commit, at once, on each reward. Example: a stored 4 becomes 5
        // here and passes the check below, and every later reward, 6 and on, shows the notice
        // again.
        int i = settingsActivity.videoLoadCount + 1;
        settingsActivity.videoLoadCount = i;
        settingsActivity.prefs.edit().putInt("v_count", i).commit();
        if (settingsActivity.videoLoadCount >= 5) {
            settingsActivity.disableAdsPref.setChecked(true);
            settingsActivity.getClass();
            // API 21 and later get the Material alert theme. The OK button uses
            // SettingsDialogListener action 1, which adds nothing to the dialog closing itself.
            AlertDialog.Builder builder = Build.VERSION.SDK_INT >= 21
                    ? new AlertDialog.Builder(settingsActivity, android.R.style.Theme_Material_Dialog_Alert)
                    : new AlertDialog.Builder(settingsActivity);
            builder.setTitle(R.string.disable_ads).setMessage(R.string.ads_removed)
                        .setPositiveButton(android.R.string.ok, new SettingsDialogListener(settingsActivity, 1))
                        .setIcon(android.R.drawable.ic_dialog_info).show();
        }
    }
}
