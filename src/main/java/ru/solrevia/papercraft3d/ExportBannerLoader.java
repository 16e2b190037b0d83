/*
 * Runnable that loads the shared banner into the export screen's ad_view container using
 * bannerAdUnitId; that view must be a LinearLayout or the cast throws.
 */
package ru.solrevia.papercraft3d;

import android.widget.LinearLayout;

class ExportBannerLoader implements Runnable
{
    final ExportActivity activity;

    ExportBannerLoader(ExportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        AdManager.getInstance()
                .loadBanner(activity, (LinearLayout) activity.findViewById(R.id.ad_view),
                        AdUnitIds.bannerAdUnitId);
    }
}
