/*
 * Dismisses the clicked dialog; the install dialog uses it for its cancel button.
 */
package ru.solrevia.papercraft3d;

import android.content.DialogInterface;

final class HideDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
