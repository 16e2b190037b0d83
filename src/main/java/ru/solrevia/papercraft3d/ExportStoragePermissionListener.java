/*
 * Click handler that saves the export straight away when write storage permission is held, and
 * otherwise asks for it.
 */
package ru.solrevia.papercraft3d;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class ExportStoragePermissionListener implements View.OnClickListener
{
    final ExportActivity activity;

    ExportStoragePermissionListener(ExportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
        {
            activity.saveToStorage();
        }
        else
        {
            // No save happens on this click; the answer arrives in the activity's
            // onRequestPermissionsResult tagged with request code 103.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    103);
        }
    }
}
