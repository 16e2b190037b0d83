/*
 * Button listener for the developer's market page that passes its MainActivity as the context
 * argument to a static DialogUtils helper.
 */
package ru.solrevia.papercraft3d;

import android.view.View;

class MoreAppsClickListener implements View.OnClickListener {

    final MainActivity activity;

    MoreAppsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click to DialogUtils.openDeveloperMarket; the view is ignored.
        DialogUtils.openDeveloperMarket(activity);
    }
}
