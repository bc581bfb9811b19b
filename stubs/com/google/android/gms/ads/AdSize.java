/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: no ad is ever served
 * unless a test hands one in.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
