/*
 * Finishes the stored activity when its dialog button is clicked; the exit dialog attaches it to
 * its negative button.
 */
package ru.solrevia.papercraft3d;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener
{
    final Activity activity;

    ExitAppListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
