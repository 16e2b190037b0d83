/*
 * Opens the Play Store page of the package given at construction, or shows a toast when no app can
 * handle market links.
 */
package ru.solrevia.papercraft3d;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class OpenMarketListener implements DialogInterface.OnClickListener
{
    final String packageName;
    final Activity activity;

    OpenMarketListener(String packageName, Activity activity)
    {
        this.packageName = packageName;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        // resolveActivity is checked first, so startActivity is never called without a handler.
        if (intent.resolveActivity(activity.getPackageManager()) != null)
        {
            activity.startActivity(intent);
        }
        else
        {
            Toast.makeText(activity, R.string.error_missing_market, Toast.LENGTH_LONG).show();
        }
    }
}
