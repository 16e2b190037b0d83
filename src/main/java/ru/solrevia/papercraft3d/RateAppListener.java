/*
 * Dialog button handler that passes its activity to DialogUtils.openDeveloperMarket, which opens
 * the publisher's store listing or shows a toast.
 */
package ru.solrevia.papercraft3d;

import android.app.Activity;
import android.content.DialogInterface;

final class RateAppListener implements DialogInterface.OnClickListener
{
    final Activity activity;

    RateAppListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        DialogUtils.openDeveloperMarket(activity);
    }
}
