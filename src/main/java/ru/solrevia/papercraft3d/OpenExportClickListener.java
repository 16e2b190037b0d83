package ru.solrevia.papercraft3d;

import android.view.View;

class OpenExportClickListener implements View.OnClickListener {

    final MainActivity activity;

    OpenExportClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click to DialogUtils.openDeveloperMarket; the view is ignored.
        DialogUtils.openDeveloperMarket(activity);
    }
}
