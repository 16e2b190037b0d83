/*
 * Dismisses the clicked dialog and does nothing else; the permission dialog uses it for its refuse
 * button.
 */
package ru.solrevia.papercraft3d;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
