/*
 * Dialog button handler for the export screen that only dismisses the dialog; the stored activity
 * is not touched.
 */
package ru.solrevia.papercraft3d;

import android.content.DialogInterface;

class ExportDismissListener implements DialogInterface.OnClickListener
{
    final ExportActivity activity;

    ExportDismissListener(ExportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
