package ru.solrevia.papercraft3d;

import android.view.View;

class PrintClickListener implements View.OnClickListener {
    final MainActivity activity;

    PrintClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click to MainActivity.openWardrobe; the view is ignored.
        activity.openWardrobe();
    }
}
