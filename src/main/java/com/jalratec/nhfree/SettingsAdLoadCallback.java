/*
 * Receives the result of loading a rewarded interstitial ad for SettingsActivity. A success stores
 * the ad in rewardedAd, and a failure changes nothing, so rewardedAd keeps its earlier value.
 */
package com.jalratec.nhfree;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

final class SettingsAdLoadCallback extends RewardedInterstitialAdLoadCallback {
    final SettingsActivity activity;

    @Override
    public final void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        this.activity.rewardedAd = rewardedInterstitialAd;
    }

    SettingsAdLoadCallback(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
