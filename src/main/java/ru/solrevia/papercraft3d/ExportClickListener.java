/*
 * Button listener that passes every click to the MainActivity it was built with by calling that
 * activity's export method.
 */
package ru.solrevia.papercraft3d;

import android.view.View;

/**
 * Calls export with no permission check.
 */
class ExportClickListener implements View.OnClickListener
{
    final MainActivity activity;

    ExportClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.export();
    }
}
