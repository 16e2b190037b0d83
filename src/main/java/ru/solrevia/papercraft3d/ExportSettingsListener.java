/*
 * Finishes the export activity and opens this app's system details page, where permissions can be
 * granted.
 */
package ru.solrevia.papercraft3d;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class ExportSettingsListener implements DialogInterface.OnClickListener
{
    final ExportActivity activity;

    ExportSettingsListener(ExportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
        // The data URI is package: followed by this app's package name; NEW_TASK starts the
        // settings screen in its own task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
