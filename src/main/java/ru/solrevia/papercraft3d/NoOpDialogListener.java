package ru.solrevia.papercraft3d;

import android.content.DialogInterface;

/**
 * Placeholder so the positive button exists; it is replaced after show.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The real click handling is attached to the button after the dialog is shown
    }
}
