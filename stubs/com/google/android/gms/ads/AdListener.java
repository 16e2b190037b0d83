// Stand-in for the Google Mobile Ads listener. Each callback does nothing here; the app's
// listeners override them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int error) {
    }
}
