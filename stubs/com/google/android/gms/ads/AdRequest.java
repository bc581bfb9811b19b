/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: no ad is ever served
 * unless a test hands one in.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
