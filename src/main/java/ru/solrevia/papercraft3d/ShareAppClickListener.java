/*
 * Gives a button a fixed reference to one MainActivity, so that each click starts that activity's
 * app-sharing action.
 */
package ru.solrevia.papercraft3d;

import android.view.View;

class ShareAppClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click to MainActivity.shareApp; the view is ignored.
        activity.shareApp();

    }
}
