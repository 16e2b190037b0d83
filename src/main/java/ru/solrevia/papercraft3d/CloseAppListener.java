/*
 * Dialog button handler that finishes the activity given at construction, whichever button was
 * pressed.
 */
package ru.solrevia.papercraft3d;

import android.app.Activity;
import android.content.DialogInterface;

final class CloseAppListener implements DialogInterface.OnClickListener
{
    final Activity activity;

    CloseAppListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
