/*
 * Connects a button to the website action of one MainActivity, which is fixed at construction and
 * reused for every click on that button.
 */
package ru.solrevia.papercraft3d;

import android.view.View;

class WebsiteClickListener implements View.OnClickListener {
    final MainActivity activity;

    WebsiteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Only forwards the click to MainActivity.openWebsite; the view is ignored.
        activity.openWebsite();
    }
}
