package ru.solrevia.papercraft3d;

import com.google.android.gms.ads.AdListener;

/**
 * Overrides only onAdClosed(); the other callbacks keep AdListener's behaviour.
 */
class MainAdListener extends AdListener
{
    final MainActivity activity;

    MainAdListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdClosed()
    {
        activity.openExport();
    }
}
