package ru.solrevia.papercraft3d;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final AdManager adManager;
    final AdListener delegate;

    InterstitialAdListener(AdManager preview, AdListener adListener) {
        adManager = preview;
        delegate = adListener;
    }

    /**
     * Starts a new interstitial request, then forwards the call to the wrapped listener.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        adManager.interstitialAd.loadAd(adManager.buildAdRequest());
        delegate.onAdClosed();
    }
}
