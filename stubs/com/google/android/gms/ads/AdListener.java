// Stand-in for the Google Mobile Ads listener: a() the ad closed, d() the ad loaded. Each does
// nothing here; the app's listeners override them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int error) {
    }
}
