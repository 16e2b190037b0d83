// Stand-in for the Google Mobile Ads interstitial: a request makes it loaded, and showing it
// closes it at once, reported through the listener's a().
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad; it is closed at once. */
    public void b() {
        loaded = false;
        if (listener != null) {
            listener.a();
        }
    }
}
