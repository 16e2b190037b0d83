/*
 * Wraps another ad listener for the interstitial: on close it first requests the next interstitial
 * through AdManager, then forwards the close to the wrapped listener.
 */
package ru.solrevia.papercraft3d;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final AdManager adManager;
    final AdListener delegate;

    InterstitialAdListener(AdManager adManager, AdListener delegate) {
        this.adManager = adManager;
        this.delegate = delegate;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        adManager.interstitialAd.loadAd(adManager.buildAdRequest());
        delegate.onAdClosed();
    }
}
