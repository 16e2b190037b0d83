/*
 * Banner ad callback that reveals the banner once it loads: it makes AdManager's banner view
 * visible and brings the holding layout to the front so it draws above its siblings.
 */
package ru.solrevia.papercraft3d;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final AdManager adManager;
    final LinearLayout adContainer;

    BannerAdListener(AdManager adManager, LinearLayout adContainer) {
        this.adManager = adManager;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        super.onAdFailedToLoad(error);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The null check avoids touching a banner view the manager no longer holds.
        if (adManager.bannerView != null) {
            adManager.bannerView.setVisibility(View.VISIBLE);
            adContainer.bringToFront();
        }
    }
}
