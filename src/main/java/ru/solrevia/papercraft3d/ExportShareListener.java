/*
 * Routes each click to shareImage on the ExportActivity given at construction, and the activity
 * reference never changes.
 */
package ru.solrevia.papercraft3d;

import android.view.View;

/**
 * Shares the image.
 */
class ExportShareListener implements View.OnClickListener
{
    final ExportActivity activity;

    ExportShareListener(ExportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.shareImage();
    }
}
