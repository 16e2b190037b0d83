package ru.solrevia.papercraft3d;

import android.view.View;

/**
 * Calls export with no permission check.
 */
class MainSecondaryClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MainSecondaryClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.export();
    }
}
