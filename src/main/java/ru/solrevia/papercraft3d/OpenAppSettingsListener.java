/*
 * Finishes the given activity and opens the system details screen for this app; the permission
 * dialog uses it for its allow button.
 */
package ru.solrevia.papercraft3d;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class OpenAppSettingsListener implements DialogInterface.OnClickListener
{
    final Activity activity;

    OpenAppSettingsListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK puts the settings screen in a task of its own, separate from the activity being
        // finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
