// Stand-in for the Google Mobile Ads banner view: a plain "Ad" label that reports itself loaded
// to its listener as soon as an ad is requested. It fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Size and unit id are not checked here, unlike the SDK, whose loadAd throws
     * IllegalStateException when either is unset.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void destroy() {
    }

    public void resume() {
    }

    public void pause() {
    }
}
