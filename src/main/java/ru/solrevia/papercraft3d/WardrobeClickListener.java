/*
 * Connects a button to the wardrobe hand-off of one MainActivity, which is fixed when the listener
 * is built and reused for every click.
 */
package ru.solrevia.papercraft3d;

import android.view.View;

class WardrobeClickListener implements View.OnClickListener {
    final MainActivity activity;

    WardrobeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click to MainActivity.openWardrobe; the view is ignored.
        activity.openWardrobe();
    }
}
