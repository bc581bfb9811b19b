/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: no ad is ever served
 * unless a test hands one in.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A blank view that takes no height, since no ad ever fills it. */
public final class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
