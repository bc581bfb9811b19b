/*
 * Runs when the mobile ads SDK finishes initializing. Only modes other than 0 and 1 do anything:
 * they load a rewarded interstitial ad for SettingsActivity. SettingsActivity creates this
 * listener with mode 2, and only while its reward-video count is below five.
 */
package com.jalratec.nhfree;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

final class AdInitListener implements OnInitializationCompleteListener {
    public final int mode;
    final Activity activity;

    public AdInitListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        switch (mode) {
            // Modes 0 and 1 ignore the completion.
            case 0:
            case 1:
                break;
            default:
                // Any mode from 2 up needs the activity to be a SettingsActivity, or this cast
                // throws ClassCastException.
                SettingsActivity settingsActivity = (SettingsActivity) activity;
                AdRequest adRequest = new AdRequest.Builder().build();
                // The ad unit id comes from resources, and SettingsAdLoadCallback receives the
                // load result.
                RewardedInterstitialAd.load(settingsActivity, settingsActivity.getString(R.string.rewardad_id),
                        adRequest, new SettingsAdLoadCallback(settingsActivity));
                break;
        }

    }
}
