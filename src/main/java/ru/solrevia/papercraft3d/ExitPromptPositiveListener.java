/*
 * Handles the positive button of the exit prompt, the button that tests expect to leave the main
 * activity running.
 */
package ru.solrevia.papercraft3d;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Bound to the positive button, which carries the ex_n label: closes the dialog only and the
 * activity stays open.
 */
final class ExitPromptPositiveListener implements DialogInterface.OnClickListener
{
    final Activity activity;

    ExitPromptPositiveListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismissing rather than finishing keeps the activity open, and the index of the pressed
        // button is never checked.
        dialog.dismiss();
    }
}
