/*
 * Puts the skin picker behind the external storage write permission. When the permission is held,
 * a click opens the picker at once. When it is not held, the click only asks the system for it and
 * then stops, and the activity's permission callback carries the flow on from there.
 */
package ru.solrevia.papercraft3d;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Opens the picker only if write permission is already held.
 */
class OpenSkinClickListener implements View.OnClickListener
{
    final MainActivity activity;

    OpenSkinClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The check runs on every click because the user can revoke the grant in settings while
        // the activity is alive.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
        {
            activity.pickImage();
        }
        else
        {
            // Code 103 goes to this activity's onRequestPermissionsResult; the picker does not
            // open from this click after a grant.
            ActivityCompat.requestPermissions(activity,
                    new String []{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    103);
        }
    }
}
