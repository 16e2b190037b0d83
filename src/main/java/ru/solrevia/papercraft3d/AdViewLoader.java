/*
 * Runnable that, when run, asks the shared AdManager to load a banner into this activity's ad_view
 * layout using the configured banner ad unit id.
 */
package ru.solrevia.papercraft3d;

import android.app.Activity;
import android.widget.LinearLayout;

class AdViewLoader implements Runnable {
    final MainActivity activity;

    AdViewLoader(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        AdManager.getInstance().loadBanner(
                activity,
                (LinearLayout) activity.findViewById(R.id.ad_view),
                AdUnitIds.bannerAdUnitId);
    }
}
