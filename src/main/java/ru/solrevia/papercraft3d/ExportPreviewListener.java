package ru.solrevia.papercraft3d;

import android.view.View;

/**
 * Calls printModel.
 */
class ExportPreviewListener implements View.OnClickListener
{
    final ExportActivity activity;

    ExportPreviewListener(ExportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.printModel();
    }
}
