/*
 * Stand-in for Flurry analytics, an analytics service that is not rebuilt here: sessions are
 * opened and closed but nothing is reported.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
