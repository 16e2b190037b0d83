/*
 * Button listener that passes every click to the ExportActivity it holds, so the print path starts
 * on the UI thread.
 */
package ru.solrevia.papercraft3d;

import android.view.View;

/**
 * Calls printModel.
 */
class ExportPrintListener implements View.OnClickListener
{
    final ExportActivity activity;

    ExportPrintListener(ExportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.printModel();
    }
}
