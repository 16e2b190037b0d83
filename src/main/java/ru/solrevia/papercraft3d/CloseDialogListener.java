/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package ru.solrevia.papercraft3d;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
