package ru.solrevia.papercraft3d;

import android.view.View;

/**
 * Shares the image; it does not save.
 */
class ExportSaveListener implements View.OnClickListener
{
    final ExportActivity activity;

    ExportSaveListener(ExportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.shareImage();
    }
}
